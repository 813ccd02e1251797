/*
 * Links a RecyclerView adapter to its managed implementation: the static block registers three
 * native handlers, the constructor activates the managed peer, and getItemCount,
 * onCreateViewHolder and onBindViewHolder each forward their arguments and results unchanged.
 * getItemId is not overridden, so the base adapter's behaviour applies.
 */
package velvevia;

public class B2BPlanOfferAdapter
	extends androidx.recyclerview.widget.RecyclerView.Adapter
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_getItemCount:()I:GetGetItemCountHandler\n" +
			"n_onBindViewHolder:(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V:GetOnBindViewHolder_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_IHandler\n" +
			"n_onCreateViewHolder:(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;:GetOnCreateViewHolder_Landroid_view_ViewGroup_IHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Adapters.B2BPlanOfferAdapter, SelfcareOoredoo.Droid", B2BPlanOfferAdapter.class, __md_methods);
	}


	public B2BPlanOfferAdapter ()
	{
		super ();
		// A subclass instance fails this check, so no peer of this managed type is created for it
		// here.
		if (getClass () == B2BPlanOfferAdapter.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Adapters.B2BPlanOfferAdapter, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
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
		// position is the adapter position RecyclerView wants shown in holder, from 0 up to
		// getItemCount minus one.
		n_onBindViewHolder (holder, position);
	}

	private native void n_onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position);


	@Override
	public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder (android.view.ViewGroup group, int viewType)
	{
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
		// Clears the contents only; a later add reuses the same list.
		if (refList != null)
			refList.clear ();
	}
}
