/*
 * Binds a RecyclerView view holder to a managed peer; it overrides no callbacks, so its method
 * table is empty and only construction and reference holding cross between the two sides.
 */
package jallarel;

public class PlanSelectionViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.PlanSelectionViewHolder, SelfcareOoredoo.Droid", PlanSelectionViewHolder.class, __md_methods);
	}


	public PlanSelectionViewHolder (android.view.View view)
	{
		super (view);
		// Activation receives the item view, so the managed constructor gets the same View that
		// was handed to super.
		if (getClass () == PlanSelectionViewHolder.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.PlanSelectionViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
