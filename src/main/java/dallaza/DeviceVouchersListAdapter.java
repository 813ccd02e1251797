/*
 * Backs a RecyclerView adapter with a managed implementation: RecyclerView calls getItemCount,
 * getItemId, onCreateViewHolder and onBindViewHolder, and each is forwarded to a native method
 * registered in the static block. Rows are created through onCreateViewHolder and filled through
 * onBindViewHolder for positions below getItemCount.
 */
package dallaza;

public class DeviceVouchersListAdapter
	extends androidx.recyclerview.widget.RecyclerView.Adapter
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Four entries, one per forwarded method; the JNI signature of each must match its native
		// declaration.
		__md_methods = 
			"n_getItemCount:()I:GetGetItemCountHandler\n" +
			"n_getItemId:(I)J:GetGetItemId_IHandler\n" +
			"n_onBindViewHolder:(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V:GetOnBindViewHolder_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_IHandler\n" +
			"n_onCreateViewHolder:(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;:GetOnCreateViewHolder_Landroid_view_ViewGroup_IHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.DeviceVouchers.DeviceVouchersListAdapter, SelfcareOoredoo.Droid", DeviceVouchersListAdapter.class, __md_methods);
	}


	public DeviceVouchersListAdapter ()
	{
		super ();
		if (getClass () == DeviceVouchersListAdapter.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.DeviceVouchers.DeviceVouchersListAdapter, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public int getItemCount ()
	{
		return n_getItemCount ();
	}

	private native int n_getItemCount ();


	@Override
	public long getItemId (int position)
	{
		// RecyclerView relies on this id only when the adapter has stable ids enabled.
		return n_getItemId (position);
	}

	private native long n_getItemId (int position);


	@Override
	public void onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position)
	{
		n_onBindViewHolder (holder, position);
	}

	private native void n_onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position);


	@Override
	public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder (android.view.ViewGroup group, int viewType)
	{
		// viewType comes from getItemViewType, which this class leaves to the base adapter, so it
		// is 0 for every position unless a subclass overrides it.
		return n_onCreateViewHolder (group, viewType);
	}

	private native androidx.recyclerview.widget.RecyclerView.ViewHolder n_onCreateViewHolder (android.view.ViewGroup group, int viewType);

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
