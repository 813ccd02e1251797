/*
 * Gives a RecyclerView row holder a managed peer: the class registers with an empty method list,
 * so no calls are forwarded, and the constructor activates the peer with the row view.
 */
package velvevia;

public class CompanyRecyclerAdapter_CompanyHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// The plus sign in the type name marks a nested managed type.
		mono.android.Runtime.register ("Selfcare.Droid.Adapters.CompanyRecyclerAdapter+CompanyHolder, SelfcareOoredoo.Droid", CompanyRecyclerAdapter_CompanyHolder.class, __md_methods);
	}


	public CompanyRecyclerAdapter_CompanyHolder (android.view.View view)
	{
		super (view);
		if (getClass () == CompanyRecyclerAdapter_CompanyHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Adapters.CompanyRecyclerAdapter+CompanyHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Created lazily on the first add.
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
