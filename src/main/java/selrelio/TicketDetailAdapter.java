/*
 * A RecyclerView adapter whose item count, ids, holder creation and binding are all answered by
 * managed .NET code. Registration in the static block ties each native method to its managed
 * handler. The constructor then activates the managed peer. RecyclerView calls onCreateViewHolder
 * to make holders and onBindViewHolder to fill them, with getItemCount bounding the positions.
 * Every override is a one-line forward. Objects the managed side must keep alive are parked in
 * refList.
 */
package selrelio;

public class TicketDetailAdapter
	extends androidx.recyclerview.widget.RecyclerView.Adapter
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Four entries, one per overridden adapter method, each as name, JNI signature and handler
	 * getter; getItemId is listed here, unlike in VehicleDetailListAdapter.
	 */
	public static final String __md_methods = "n_getItemCount:()I:GetGetItemCountHandler\nn_getItemId:(I)J:GetGetItemId_IHandler\nn_onBindViewHolder:(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V:GetOnBindViewHolder_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_IHandler\nn_onCreateViewHolder:(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;:GetOnCreateViewHolder_Landroid_view_ViewGroup_IHandler\n";

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Sections.Common.ParkingServices.TicketDetailAdapter, SelfcareOoredoo.Droid", TicketDetailAdapter.class, __md_methods);
	}


	public TicketDetailAdapter ()
	{
		super ();
		// Only a direct instance activates here; a subclass skips this block.
		if (getClass () == TicketDetailAdapter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Common.ParkingServices.TicketDetailAdapter, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public int getItemCount ()
	{
		// RecyclerView only asks for positions from 0 up to this count minus one, so a count of 0
		// means no holders are created or bound.
		return n_getItemCount ();
	}

	private native int n_getItemCount ();


	@Override
	public long getItemId (int position)
	{
		// Overriding getItemId lets the managed side supply stable ids per position instead of the
		// default.
		return n_getItemId (position);
	}

	private native long n_getItemId (int position);


	@Override
	public void onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position)
	{
		// The holder was produced by onCreateViewHolder for this adapter, and binding fills it for
		// the given position.
		n_onBindViewHolder (holder, position);
	}

	private native void n_onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position);


	@Override
	public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder (android.view.ViewGroup parent, int viewType)
	{
		// viewType is forwarded so the managed side can pick a layout per row kind.
		return n_onCreateViewHolder (parent, viewType);
	}

	private native androidx.recyclerview.widget.RecyclerView.ViewHolder n_onCreateViewHolder (android.view.ViewGroup parent, int viewType);

	// Java-side references kept alive on behalf of the managed peer
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Created on first use only.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Safe to call before any add, because of the null check.
		if (refList != null)
			refList.clear ();
	}
}
