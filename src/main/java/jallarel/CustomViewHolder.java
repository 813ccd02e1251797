/*
 * Java peer for a RecyclerView view holder: its constructor passes the item view to ViewHolder and
 * then activates the managed holder with that view as its argument.
 */
package jallarel;

public class CustomViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// An empty table means the holder exposes no native callbacks; ViewHolder behaviour is
		// unchanged.
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.CustomViewHolder, SelfcareOoredoo.Droid", CustomViewHolder.class, __md_methods);
	}


	public CustomViewHolder (android.view.View p0)
	{
		super (p0);
		// The signature string names Android.Views.View, so the managed constructor that takes a
		// view receives the same p0 given to super.
		if (getClass () == CustomViewHolder.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.CustomViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { p0 });
	}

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
