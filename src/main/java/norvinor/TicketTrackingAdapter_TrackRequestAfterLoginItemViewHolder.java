/*
 * Wraps a RecyclerView view holder for the tracking adapter so that a managed peer is tied to the
 * item view. It overrides no callbacks. Its constructor hands the view to the base holder and then
 * activates the peer with that same view.
 */
package norvinor;

public class TicketTrackingAdapter_TrackRequestAfterLoginItemViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// With no overridden methods, the table is empty and registration only links the class to
		// its managed type.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.TicketTrackingAdapter+TrackRequestAfterLoginItemViewHolder, SelfcareOoredoo.Droid", TicketTrackingAdapter_TrackRequestAfterLoginItemViewHolder.class, __md_methods);
	}


	public TicketTrackingAdapter_TrackRequestAfterLoginItemViewHolder (android.view.View view)
	{
		super (view);
		// The view is checked by RecyclerView.ViewHolder, which rejects null, before it is passed
		// to the managed peer with its type given as a View argument.
		if (getClass () == TicketTrackingAdapter_TrackRequestAfterLoginItemViewHolder.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.TicketTrackingAdapter+TrackRequestAfterLoginItemViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
	}

	/**
	 * References kept reachable for the managed side. The list starts null and is created on the
	 * first add.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
