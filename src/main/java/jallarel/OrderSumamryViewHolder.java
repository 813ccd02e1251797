/*
 * Java peer for a RecyclerView row holder. The class registers with the Mono runtime on load, and
 * the constructor passes the row view both to the base holder and to the managed holder it
 * activates.
 */
package jallarel;

public class OrderSumamryViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.OrderSumamryViewHolder, SelfcareOoredoo.Droid", OrderSumamryViewHolder.class, __md_methods);
	}


	public OrderSumamryViewHolder (android.view.View itemView)
	{
		super (itemView);
		if (getClass () == OrderSumamryViewHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.OrderSumamryViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { itemView });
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
		// Clearing leaves the list allocated for reuse; if nothing was ever added, it stays null.
		if (refList != null)
			refList.clear ();
	}
}
