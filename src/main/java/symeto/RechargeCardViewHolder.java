/*
 * Registers this view holder with the Mono runtime when the class loads, with no native methods to
 * bind. The constructor activates the managed peer, passing the view whose managed type is named
 * in the signature string.
 */
package symeto;

public class RechargeCardViewHolder
	extends fenmebex.BaseViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.OoredooViewHolders.RechargeCardViewHolder, SelfcareOoredoo.Droid", RechargeCardViewHolder.class, __md_methods);
	}


	public RechargeCardViewHolder (android.view.View view)
	{
		super (view);
		// The check is false for subclasses, so activation here happens at most once per instance.
		if (getClass () == RechargeCardViewHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooViewHolders.RechargeCardViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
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
