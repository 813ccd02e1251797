/*
 * Each adapter callback passes its arguments unchanged to a private native method and returns that
 * method's result. The static block binds those methods to handlers of the registered managed
 * type. The constructor activates that managed type only when this exact class is instantiated.
 */
package rentenex;

/**
 * Raw RecyclerView adapter whose item count, view-holder creation and binding all run in managed
 * code through the native methods below.
 */
public class BaseAdapter_1
	extends androidx.recyclerview.widget.RecyclerView.Adapter
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry is a method name, a JNI signature and a handler name, separated
		// by colons. For example, (Landroid/view/ViewGroup;I) followed by a
		// RecyclerView$ViewHolder return type matches n_onCreateViewHolder's (ViewGroup, int)
		// parameters.
		__md_methods = 
			"n_getItemCount:()I:GetGetItemCountHandler\n" +
			"n_onCreateViewHolder:(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;:GetOnCreateViewHolder_Landroid_view_ViewGroup_IHandler\n" +
			"n_onBindViewHolder:(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V:GetOnBindViewHolder_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_IHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.OoredooAdapters.BaseAdapter`1, SelfcareOoredoo.Droid", BaseAdapter_1.class, __md_methods);
	}


	public BaseAdapter_1 ()
	{
		super ();
		if (getClass () == BaseAdapter_1.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooAdapters.BaseAdapter`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public int getItemCount ()
	{
		return n_getItemCount ();
	}

	/**
	 * getItemCount returns this value directly, so a count of 0 means RecyclerView never calls
	 * onBindViewHolder.
	 */
	private native int n_getItemCount ();


	@Override
	public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder (android.view.ViewGroup parent, int viewType)
	{
		return n_onCreateViewHolder (parent, viewType);
	}

	private native androidx.recyclerview.widget.RecyclerView.ViewHolder n_onCreateViewHolder (android.view.ViewGroup parent, int viewType);


	@Override
	public void onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position)
	{
		n_onBindViewHolder (holder, position);
	}

	private native void n_onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position);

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
