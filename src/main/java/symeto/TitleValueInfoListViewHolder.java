/*
 * Connects a managed view holder to a Java class derived from the shared base holder. Registration
 * at class load binds no native methods, and the single constructor activates the managed peer
 * with the view.
 */
package symeto;

public class TitleValueInfoListViewHolder
	extends fenmebex.BaseViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.OoredooViewHolders.TitleValueInfoListViewHolder, SelfcareOoredoo.Droid", TitleValueInfoListViewHolder.class, __md_methods);
	}


	public TitleValueInfoListViewHolder (android.view.View view)
	{
		super (view);
		// Only a direct instance of this class activates here; subclasses pass the check by and
		// activate their own managed peer.
		if (getClass () == TitleValueInfoListViewHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooViewHolders.TitleValueInfoListViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
	}

	/**
	 * The list is created on the first added reference and emptied, not released, on clear.
	 */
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
