/*
 * Holds one header row view for a RecyclerView adapter while its behavior lives in a .NET type;
 * the constructor passes the row View to RecyclerView.ViewHolder and then activates the managed
 * peer with that same View.
 */
package jalrivik;

public class InvoicesListAdapter_InvoicesHeaderViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// The table is empty because no Java methods are overridden, but the register call still
		// links the class to its managed type.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.InvoicesListAdapter+InvoicesHeaderViewHolder, SelfcareOoredoo.Droid", InvoicesListAdapter_InvoicesHeaderViewHolder.class, __md_methods);
	}


	public InvoicesListAdapter_InvoicesHeaderViewHolder (android.view.View itemView)
	{
		super (itemView);
		if (getClass () == InvoicesListAdapter_InvoicesHeaderViewHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.InvoicesListAdapter+InvoicesHeaderViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { itemView });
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
