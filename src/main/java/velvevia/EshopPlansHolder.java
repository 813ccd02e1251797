/*
 * A view holder that passes its view to RecyclerView.ViewHolder and then activates its managed
 * peer; no methods are routed to native code.
 */
package velvevia;

public class EshopPlansHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Adapters.EshopPlansHolder, SelfcareOoredoo.Droid", EshopPlansHolder.class, __md_methods);
	}


	public EshopPlansHolder (android.view.View view)
	{
		super (view);
		// The signature string names the managed View parameter, so the managed constructor that
		// takes one view receives the same view object.
		if (getClass () == EshopPlansHolder.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Adapters.EshopPlansHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
