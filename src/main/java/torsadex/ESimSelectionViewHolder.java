/*
 * Java-side peer of a managed RecyclerView view holder that adds no Java behaviour; it registers
 * with an empty method list and passes the item view to both the Java base and the managed
 * constructor.
 */
package torsadex;

public class ESimSelectionViewHolder
	extends fenmebex.BaseViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = "";

	static {
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooAdapters.ESimSelectionViewHolder, SelfcareOoredoo.Droid.Services", ESimSelectionViewHolder.class, __md_methods);
	}

	public ESimSelectionViewHolder (android.view.View view)
	{
		super (view);
		// The view is handed over with the type string "Android.Views.View, Mono.Android", which
		// selects the managed constructor taking one view.
		if (getClass () == ESimSelectionViewHolder.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooAdapters.ESimSelectionViewHolder, SelfcareOoredoo.Droid.Services", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
