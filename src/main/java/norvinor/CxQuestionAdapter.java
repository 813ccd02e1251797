/*
 * Exposes a RecyclerView adapter to Android whose item count, view types, holder creation and
 * binding are all computed by a managed peer reached through native methods. The static block
 * registers the class with the Mono runtime before any instance exists. The constructor then
 * activates the managed peer. Each overridden adapter callback forwards its arguments to a private
 * native method and returns that result unchanged.
 */
package norvinor;

public class CxQuestionAdapter
	extends androidx.recyclerview.widget.RecyclerView.Adapter
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Each entry holds a Java method name, its JNI signature and a handler name, separated by
		// colons, one per line. Each native method below is bound through its entry here.
		__md_methods = 
			"n_getItemCount:()I:GetGetItemCountHandler\n" +
			"n_onBindViewHolder:(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V:GetOnBindViewHolder_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_IHandler\n" +
			"n_onCreateViewHolder:(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;:GetOnCreateViewHolder_Landroid_view_ViewGroup_IHandler\n" +
			"n_getItemViewType:(I)I:GetGetItemViewType_IHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.CxQuestionAdapter, SelfcareOoredoo.Droid", CxQuestionAdapter.class, __md_methods);
	}


	public CxQuestionAdapter ()
	{
		super ();
		// Activation runs only for this exact class. A subclass skips it here so that its own
		// constructor activates its own managed type.
		if (getClass () == CxQuestionAdapter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.CxQuestionAdapter, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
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
	public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder (android.view.ViewGroup parent, int viewType)
	{
		return n_onCreateViewHolder (parent, viewType);
	}

	private native androidx.recyclerview.widget.RecyclerView.ViewHolder n_onCreateViewHolder (android.view.ViewGroup parent, int viewType);


	/**
	 * This adapter overrides view types, so the value returned here is what onCreateViewHolder
	 * later receives as viewType.
	 */
	@Override
	public int getItemViewType (int position)
	{
		return n_getItemViewType (position);
	}

	private native int n_getItemViewType (int position);

	/**
	 * Holds Java objects that the managed side asks this peer to keep reachable. It is created on
	 * the first add, and a repeated object is kept as a separate entry.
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
		// Clearing leaves the list allocated but empty. If nothing was ever added, the list is
		// still null and nothing happens.
		if (refList != null)
			refList.clear ();
	}
}
