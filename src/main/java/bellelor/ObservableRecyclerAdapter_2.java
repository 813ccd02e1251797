/*
 * Backs a RecyclerView adapter with a managed peer through the Mono runtime, which answers item
 * count, view type, holder creation and binding. Each callback passes its arguments unchanged to a
 * native method and returns that method's result.
 */
package bellelor;

public class ObservableRecyclerAdapter_2
	extends androidx.recyclerview.widget.RecyclerView.Adapter
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// There is one entry per native method below, giving its name, JNI signature and handler
		// name separated by colons, and each entry ends in a newline.
		__md_methods = 
			"n_getItemCount:()I:GetGetItemCountHandler\n" +
			"n_onBindViewHolder:(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V:GetOnBindViewHolder_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_IHandler\n" +
			"n_getItemViewType:(I)I:GetGetItemViewType_IHandler\n" +
			"n_onCreateViewHolder:(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;:GetOnCreateViewHolder_Landroid_view_ViewGroup_IHandler\n" +
			"";
		// This runs once when the class loads, so registration happens before any native call.
		mono.android.Runtime.register ("GalaSoft.MvvmLight.Helpers.ObservableRecyclerAdapter`2, SelfcareOoredoo.Droid", ObservableRecyclerAdapter_2.class, __md_methods);
	}


	public ObservableRecyclerAdapter_2 ()
	{
		super ();
		// Only an exact instance of this class activates a peer here; for a subclass the check is
		// false and this step is skipped.
		if (getClass () == ObservableRecyclerAdapter_2.class)
			mono.android.TypeManager.Activate ("GalaSoft.MvvmLight.Helpers.ObservableRecyclerAdapter`2, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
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
	 * Stays null until the first add, then holds strong references so added objects stay reachable
	 * as long as this adapter is; duplicates are kept.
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
