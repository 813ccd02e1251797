/*
 * A view holder that wraps a view and creates its managed peer on construction; no Java callbacks
 * are sent to native code.
 */
package velvevia;

public class PlanAdapterHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Adapters.PlanAdapterHolder, SelfcareOoredoo.Droid", PlanAdapterHolder.class, __md_methods);
	}


	public PlanAdapterHolder (android.view.View view)
	{
		super (view);
		// Activation runs after super(view), so itemView is already set when the managed
		// constructor runs with that same view.
		if (getClass () == PlanAdapterHolder.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Adapters.PlanAdapterHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
