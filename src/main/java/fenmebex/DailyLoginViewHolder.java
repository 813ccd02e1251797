/*
 * A concrete RecyclerView holder, one level below BaseViewHolder, with no Java logic; any binding
 * of data to the item view is done by its managed peer.
 */
package fenmebex;

public class DailyLoginViewHolder
	extends fenmebex.BaseViewHolder
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooViewHolders.DailyLoginViewHolder, SelfcareOoredoo.Droid.Services", DailyLoginViewHolder.class, __md_methods);
	}

	public DailyLoginViewHolder (android.view.View view)
	{
		super (view);
		// The two superclass constructors both skip activation for this class, so this single call
		// creates the managed object with the view as its only argument.
		if (getClass () == DailyLoginViewHolder.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooViewHolders.DailyLoginViewHolder, SelfcareOoredoo.Droid.Services", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
	}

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
