/*
 * A RecyclerView view holder that only wraps the given view and creates its managed peer; its
 * method table is empty, so no callback goes to native code. Objects the runtime adds stay
 * strongly held in the list until monodroidClearReferences empties it.
 */
package velvevia;

public class DeliveryOptionsAdapter_DeliveryOptionsViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Adapters.DeliveryOptionsAdapter+DeliveryOptionsViewHolder, SelfcareOoredoo.Droid", DeliveryOptionsAdapter_DeliveryOptionsViewHolder.class, __md_methods);
	}


	public DeliveryOptionsAdapter_DeliveryOptionsViewHolder (android.view.View view)
	{
		super (view);
		if (getClass () == DeliveryOptionsAdapter_DeliveryOptionsViewHolder.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Adapters.DeliveryOptionsAdapter+DeliveryOptionsViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is built on the first add, so a holder that never gets a reference allocates
		// nothing, and clearing it before any add does nothing.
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
