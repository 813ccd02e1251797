/*
 * Wraps one item row view of a RecyclerView list for a .NET view-holder type: the row View goes
 * first to RecyclerView.ViewHolder and then, for an exact instance, to TypeManager.Activate as the
 * managed constructor's argument.
 */
package jalrivik;

public class InvoicesListAdapter_InvoicesItemViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.InvoicesListAdapter+InvoicesItemViewHolder, SelfcareOoredoo.Droid", InvoicesListAdapter_InvoicesItemViewHolder.class, __md_methods);
	}


	public InvoicesListAdapter_InvoicesItemViewHolder (android.view.View itemView)
	{
		super (itemView);
		if (getClass () == InvoicesListAdapter_InvoicesItemViewHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.InvoicesListAdapter+InvoicesItemViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { itemView });
		}
	}

	/**
	 * Keeps objects handed over through monodroidAddReference reachable from this holder until
	 * monodroidClearReferences empties the list.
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
