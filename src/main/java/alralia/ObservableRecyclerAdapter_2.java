/*
 * Bridges a RecyclerView adapter to a managed peer object. The Java side holds no items and passes
 * each adapter callback to a private native method. When the class loads, the static block
 * registers those native methods with the runtime, and the constructor then creates the peer, so
 * every RecyclerView call lands in managed code. RecyclerView asks getItemCount and
 * getItemViewType, passes that view type to onCreateViewHolder when no recycled holder fits, then
 * calls onBindViewHolder for the position.
 */
package alralia;

public class ObservableRecyclerAdapter_2
	extends androidx.recyclerview.widget.RecyclerView.Adapter
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		// Entries are separated by newlines and read name:JNI signature:handler. The runtime uses
		// them to bind each n_ method below to managed code.
		__md_methods = 
			"n_getItemCount:()I:GetGetItemCountHandler\n" +
			"n_onBindViewHolder:(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V:GetOnBindViewHolder_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_IHandler\n" +
			"n_getItemViewType:(I)I:GetGetItemViewType_IHandler\n" +
			"n_onCreateViewHolder:(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;:GetOnCreateViewHolder_Landroid_view_ViewGroup_IHandler\n" +
			"";
		mono.android.Runtime.register ("GalaSoft.MvvmLight.Helpers.ObservableRecyclerAdapter`2, SelfcareOoredoo.Droid.Services", ObservableRecyclerAdapter_2.class, __md_methods);
	}


	public ObservableRecyclerAdapter_2 ()
	{
		super ();
		// The managed peer is activated here only when this exact class is being built;
		// constructing a subclass skips this call.
		if (getClass () == ObservableRecyclerAdapter_2.class)
			mono.android.TypeManager.Activate ("GalaSoft.MvvmLight.Helpers.ObservableRecyclerAdapter`2, SelfcareOoredoo.Droid.Services", "", this, new java.lang.Object[] {  });
	}

	@Override
	public int getItemCount ()
	{
		return n_getItemCount ();
	}

	private native int n_getItemCount ();


	@Override
	public void onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position)
	{
		n_onBindViewHolder (holder, position);
	}

	private native void n_onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position);


	@Override
	public int getItemViewType (int position)
	{
		return n_getItemViewType (position);
	}

	private native int n_getItemViewType (int position);


	@Override
	public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder (android.view.ViewGroup parent, int viewType)
	{
		return n_onCreateViewHolder (parent, viewType);
	}

	private native androidx.recyclerview.widget.RecyclerView.ViewHolder n_onCreateViewHolder (android.view.ViewGroup parent, int viewType);

	/**
	 * The list is created on the first add and may hold duplicates; it keeps each added object
	 * reachable from this instance.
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
