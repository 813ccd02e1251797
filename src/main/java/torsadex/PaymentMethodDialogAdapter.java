package torsadex;

/**
 * RecyclerView adapter whose every answer comes from managed code: item count, item ids, holder
 * creation, binding and recycling each forward to a native method bound by registration in the
 * static block. RecyclerView drives the order, asking getItemCount for the size, creating holders
 * through onCreateViewHolder, filling them through onBindViewHolder, and handing them back through
 * onViewRecycled before reuse. The Java class keeps no item data; only refList is held here.
 */
public class PaymentMethodDialogAdapter
	extends androidx.recyclerview.widget.RecyclerView.Adapter
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = "n_getItemCount:()I:GetGetItemCountHandler\nn_getItemId:(I)J:GetGetItemId_IHandler\nn_onCreateViewHolder:(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;:GetOnCreateViewHolder_Landroid_view_ViewGroup_IHandler\nn_onBindViewHolder:(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V:GetOnBindViewHolder_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_IHandler\nn_onViewRecycled:(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;)V:GetOnViewRecycled_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_Handler\n";

	static {
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooAdapters.PaymentMethodDialogAdapter, SelfcareOoredoo.Droid.Services", PaymentMethodDialogAdapter.class, __md_methods);
	}

	/**
	 * Only a no-argument constructor exists, so any data the adapter shows has to be supplied on
	 * the managed side.
	 */
	public PaymentMethodDialogAdapter ()
	{
		super ();
		if (getClass () == PaymentMethodDialogAdapter.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooAdapters.PaymentMethodDialogAdapter, SelfcareOoredoo.Droid.Services", "", this, new java.lang.Object[] {  });
	}


	public int getItemCount ()
	{
		// RecyclerView shows exactly as many rows as this returns; zero gives an empty list.
		return n_getItemCount ();
	}

	private native int n_getItemCount ();


	public long getItemId (int position)
	{
		// Without @Override this still overrides the Adapter method because the signature matches;
		// stable ids matter only if the adapter enables them.
		return n_getItemId (position);
	}

	private native long n_getItemId (int position);


	public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder (android.view.ViewGroup parent, int viewType)
	{
		// The returned holder must not be null, because RecyclerView rejects a null holder.
		return n_onCreateViewHolder (parent, viewType);
	}

	private native androidx.recyclerview.widget.RecyclerView.ViewHolder n_onCreateViewHolder (android.view.ViewGroup parent, int viewType);


	public void onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position)
	{
		// position is the adapter position to show in holder, from zero up to getItemCount minus
		// one.
		n_onBindViewHolder (holder, position);
	}

	private native void n_onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position);


	public void onViewRecycled (androidx.recyclerview.widget.RecyclerView.ViewHolder holder)
	{
		// Called when a holder leaves the screen before reuse, giving managed code a chance to
		// release what binding set.
		n_onViewRecycled (holder);
	}

	private native void n_onViewRecycled (androidx.recyclerview.widget.RecyclerView.ViewHolder holder);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
