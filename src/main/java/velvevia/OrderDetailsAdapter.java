package velvevia;

/**
 * A RecyclerView adapter whose three core callbacks, item count, holder creation and binding, all
 * go to native methods and return their results unchanged. RecyclerView reads getItemCount first,
 * creates holders for the view types it needs, then binds positions from zero up to count minus
 * one.
 */
public class OrderDetailsAdapter
	extends androidx.recyclerview.widget.RecyclerView.Adapter
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_getItemCount:()I:GetGetItemCountHandler\n" +
			"n_onBindViewHolder:(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V:GetOnBindViewHolder_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_IHandler\n" +
			"n_onCreateViewHolder:(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;:GetOnCreateViewHolder_Landroid_view_ViewGroup_IHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Adapters.OrderDetailsAdapter, SelfcareOoredoo.Droid", OrderDetailsAdapter.class, __md_methods);
	}


	public OrderDetailsAdapter ()
	{
		super ();
		if (getClass () == OrderDetailsAdapter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Adapters.OrderDetailsAdapter, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public int getItemCount ()
	{
		// The count returned here sets which positions get bound: a return of 3 means
		// onBindViewHolder sees positions 0 to 2, and 0 leaves the list empty.
		return n_getItemCount ();
	}

	private native int n_getItemCount ();


	@Override
	public void onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position)
	{
		// The holder passed in is one that onCreateViewHolder returned earlier, possibly reused
		// from another position, so the native side has to reset all of its content.
		n_onBindViewHolder (holder, position);
	}

	private native void n_onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position);


	@Override
	public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder (android.view.ViewGroup parent, int viewType)
	{
		// The view type comes from getItemViewType, which this class does not override, so the
		// superclass value is what arrives here.
		return n_onCreateViewHolder (parent, viewType);
	}

	private native androidx.recyclerview.widget.RecyclerView.ViewHolder n_onCreateViewHolder (android.view.ViewGroup parent, int viewType);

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
