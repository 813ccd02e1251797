/*
 * A RecyclerView adapter whose count, holder creation and binding come from managed .NET code. The
 * static block registers three native methods with the Mono runtime, and the constructor activates
 * the managed peer. RecyclerView then asks getItemCount for the number of rows, calls
 * onCreateViewHolder for new holders and onBindViewHolder to fill one for a position. There is no
 * getItemId override, so item ids fall back to RecyclerView.Adapter's default. Objects pinned for
 * the managed side live in refList.
 */
package selrelio;

public class VehicleDetailListAdapter
	extends androidx.recyclerview.widget.RecyclerView.Adapter
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Three entries, one per override below, each as method name, JNI signature and handler
	 * getter.
	 */
	public static final String __md_methods = "n_getItemCount:()I:GetGetItemCountHandler\nn_onBindViewHolder:(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V:GetOnBindViewHolder_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_IHandler\nn_onCreateViewHolder:(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;:GetOnCreateViewHolder_Landroid_view_ViewGroup_IHandler\n";

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Sections.Common.ParkingServices.VehicleDetailListAdapter, SelfcareOoredoo.Droid", VehicleDetailListAdapter.class, __md_methods);
	}


	public VehicleDetailListAdapter ()
	{
		super ();
		// A subclass instance skips this, so only an exact VehicleDetailListAdapter activates its
		// managed peer here.
		if (getClass () == VehicleDetailListAdapter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Common.ParkingServices.VehicleDetailListAdapter, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public int getItemCount ()
	{
		// Bounds the positions passed to onBindViewHolder to 0 through this value minus one.
		return n_getItemCount ();
	}

	private native int n_getItemCount ();


	@Override
	public void onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position)
	{
		// Binding may be repeated for the same holder as rows scroll, so the managed side must
		// fully reset the holder's content each time.
		n_onBindViewHolder (holder, position);
	}

	private native void n_onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position);


	@Override
	public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder (android.view.ViewGroup parent, int viewType)
	{
		// Holders made here are reused across positions by RecyclerView.
		return n_onCreateViewHolder (parent, viewType);
	}

	private native androidx.recyclerview.widget.RecyclerView.ViewHolder n_onCreateViewHolder (android.view.ViewGroup parent, int viewType);

	// Java-side references kept alive on behalf of the managed peer
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily and keeps duplicates.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Leaves the list allocated but empty; nothing happens if it was never created.
		if (refList != null)
			refList.clear ();
	}
}
