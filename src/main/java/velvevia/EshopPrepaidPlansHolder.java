/*
 * A view holder with no native callbacks: construction wraps the view and activates the managed
 * peer, and the reference list keeps runtime-added objects alive.
 */
package velvevia;

public class EshopPrepaidPlansHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Adapters.EshopPrepaidPlansHolder, SelfcareOoredoo.Droid", EshopPrepaidPlansHolder.class, __md_methods);
	}


	public EshopPrepaidPlansHolder (android.view.View view)
	{
		super (view);
		// A subclass skips this activation, so only an exact instance of this class creates the
		// managed peer, and it does so with the view passed to super.
		if (getClass () == EshopPrepaidPlansHolder.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Adapters.EshopPrepaidPlansHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
