/*
 * Java peer for a managed view holder. The static block registers the class with an empty method
 * list. The constructor hands the view to the base holder and then, for this exact class only,
 * creates the managed object with that same view.
 */
package symeto;

public class RechargeCardUpSellingViewHolder
	extends fenmebex.BaseViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.OoredooViewHolders.RechargeCardUpSellingViewHolder, SelfcareOoredoo.Droid", RechargeCardUpSellingViewHolder.class, __md_methods);
	}


	public RechargeCardUpSellingViewHolder (android.view.View view)
	{
		super (view);
		if (getClass () == RechargeCardUpSellingViewHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooViewHolders.RechargeCardUpSellingViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
	}

	/**
	 * The list is allocated on the first added reference; a clear call before any add does
	 * nothing.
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
