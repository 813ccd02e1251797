/*
 * RecyclerView adapter whose item count, holder creation and binding are answered by a managed
 * peer. It does not override getItemViewType, so the library default applies and every item
 * reports the same view type. Registration happens when the class loads, and each callback passes
 * its arguments unchanged to the matching native method.
 */
package galberel;

public class YourDocumentsListAdapter
	extends androidx.recyclerview.widget.RecyclerView.Adapter
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Three entries, one for each native method below, each giving the name, JNI signature and
		// handler name separated by colons.
		__md_methods = 
			"n_getItemCount:()I:GetGetItemCountHandler\n" +
			"n_onBindViewHolder:(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V:GetOnBindViewHolder_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_IHandler\n" +
			"n_onCreateViewHolder:(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;:GetOnCreateViewHolder_Landroid_view_ViewGroup_IHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.Base.YourDocumentsListAdapter, SelfcareOoredoo.Droid", YourDocumentsListAdapter.class, __md_methods);
	}


	public YourDocumentsListAdapter ()
	{
		super ();
		if (getClass () == YourDocumentsListAdapter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Base.YourDocumentsListAdapter, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public int getItemCount ()
	{
		// RecyclerView reads this count before creating or binding holders; the positions passed
		// to the other callbacks run from zero to one less than this count.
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
		// viewType is always 0 here, because getItemViewType is not overridden.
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
