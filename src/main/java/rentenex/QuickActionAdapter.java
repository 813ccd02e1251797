/*
 * Extends BaseAdapter_1 and moves only binding to a managed peer. onBindViewHolder goes to a
 * native method, and every other adapter call is left to BaseAdapter_1. The static block registers
 * that one native method when the class loads, before the constructor creates the peer.
 */
package rentenex;

public class QuickActionAdapter
	extends BaseAdapter_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onBindViewHolder:(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V:GetOnBindViewHolder_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_IHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.OoredooAdapters.QuickActionAdapter, SelfcareOoredoo.Droid", QuickActionAdapter.class, __md_methods);
	}


	public QuickActionAdapter ()
	{
		super ();
		if (getClass () == QuickActionAdapter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooAdapters.QuickActionAdapter, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	@Override
	public void onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position)
	{
		// RecyclerView passes a holder already created for this position's view type, along with a
		// position from zero to one below the item count.
		n_onBindViewHolder (holder, position);
	}

	private native void n_onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position);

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
