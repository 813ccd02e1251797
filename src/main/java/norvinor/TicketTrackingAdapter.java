/*
 * Exposes a RecyclerView adapter for tracked items whose count, holder creation and binding come
 * from a managed peer through native methods. The static block registers three callbacks, and the
 * constructor activates the peer. RecyclerView asks for the count, creates holders through
 * onCreateViewHolder and fills them through onBindViewHolder, and each step is forwarded
 * unchanged.
 */
package norvinor;

public class TicketTrackingAdapter
	extends androidx.recyclerview.widget.RecyclerView.Adapter
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// getItemViewType is not listed or overridden, so the RecyclerView default returns 0 for
		// every position and onCreateViewHolder always receives viewType 0.
		__md_methods = 
			"n_getItemCount:()I:GetGetItemCountHandler\n" +
			"n_onBindViewHolder:(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V:GetOnBindViewHolder_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_IHandler\n" +
			"n_onCreateViewHolder:(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;:GetOnCreateViewHolder_Landroid_view_ViewGroup_IHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.TicketTrackingAdapter, SelfcareOoredoo.Droid", TicketTrackingAdapter.class, __md_methods);
	}


	public TicketTrackingAdapter ()
	{
		super ();
		if (getClass () == TicketTrackingAdapter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.TicketTrackingAdapter, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public int getItemCount ()
	{
		// RecyclerView binds only positions from 0 up to this count minus one. A count of 0 shows
		// an empty list, and no holders are bound.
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
	public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder (android.view.ViewGroup parent, int viewType)
	{
		// The returned holder is reused by RecyclerView for later onBindViewHolder calls at other
		// positions.
		return n_onCreateViewHolder (parent, viewType);
	}

	private native androidx.recyclerview.widget.RecyclerView.ViewHolder n_onCreateViewHolder (android.view.ViewGroup parent, int viewType);

	/**
	 * Holds Java objects on behalf of the managed peer. It is created lazily and cleared without
	 * being released.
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
