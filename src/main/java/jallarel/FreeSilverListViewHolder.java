/*
 * Java peer for a RecyclerView row holder whose behaviour lives in managed code. The class
 * registers with the Mono runtime on load, and its only constructor hands the row view to the
 * managed constructor.
 */
package jallarel;

public class FreeSilverListViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.FreeSilverListViewHolder, SelfcareOoredoo.Droid", FreeSilverListViewHolder.class, __md_methods);
	}


	public FreeSilverListViewHolder (android.view.View itemView)
	{
		super (itemView);
		if (getClass () == FreeSilverListViewHolder.class) {
			// The signature string tells the runtime to call the managed constructor that takes a
			// View, passing itemView.
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.FreeSilverListViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { itemView });
		}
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
