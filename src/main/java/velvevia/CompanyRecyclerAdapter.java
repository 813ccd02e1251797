/*
 * Hands a RecyclerView adapter's work to managed code: after the static block registers three
 * native handlers, the constructor creates the managed peer, and RecyclerView's calls to
 * getItemCount, onCreateViewHolder and onBindViewHolder reach it through the private native
 * methods.
 */
package velvevia;

public class CompanyRecyclerAdapter
	extends androidx.recyclerview.widget.RecyclerView.Adapter
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Entries are separated by newlines and each splits on colons into method name, JNI
		// signature and handler name; the trailing empty string adds nothing.
		__md_methods = 
			"n_getItemCount:()I:GetGetItemCountHandler\n" +
			"n_onBindViewHolder:(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V:GetOnBindViewHolder_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_IHandler\n" +
			"n_onCreateViewHolder:(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;:GetOnCreateViewHolder_Landroid_view_ViewGroup_IHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Adapters.CompanyRecyclerAdapter, SelfcareOoredoo.Droid", CompanyRecyclerAdapter.class, __md_methods);
	}


	public CompanyRecyclerAdapter ()
	{
		super ();
		if (getClass () == CompanyRecyclerAdapter.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Adapters.CompanyRecyclerAdapter, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public int getItemCount ()
	{
		// RecyclerView uses this count as the bound for positions passed to onBindViewHolder; with
		// 0 no rows are bound.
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
	public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder (android.view.ViewGroup group, int viewType)
	{
		// group is the RecyclerView that the new row will belong to.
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
