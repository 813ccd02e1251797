/*
 * A spinner adapter whose data and views come from managed .NET code. After the static block
 * registers six native methods with the Mono runtime and the constructor activates the managed
 * peer, the spinner queries getCount, getItem and getItemId for data. It calls getView for the
 * closed spinner, getDropDownView for each row of the open list, and isEnabled to decide whether a
 * row can be chosen. Each override passes its arguments to a native method unchanged. The refList
 * field lets the managed side pin Java objects.
 */
package selrelio;

public class VehicleCodeSpinnerAdapter
	extends android.widget.BaseAdapter
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Six entries, matching the six overrides below, each as method name, JNI signature and
	 * managed handler getter.
	 */
	public static final String __md_methods = "n_getCount:()I:GetGetCountHandler\nn_getItem:(I)Ljava/lang/Object;:GetGetItem_IHandler\nn_isEnabled:(I)Z:GetIsEnabled_IHandler\nn_getItemId:(I)J:GetGetItemId_IHandler\nn_getView:(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;:GetGetView_ILandroid_view_View_Landroid_view_ViewGroup_Handler\nn_getDropDownView:(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;:GetGetDropDownView_ILandroid_view_View_Landroid_view_ViewGroup_Handler\n";

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Sections.Common.ParkingServices.VehicleCodeSpinnerAdapter, SelfcareOoredoo.Droid", VehicleCodeSpinnerAdapter.class, __md_methods);
	}


	public VehicleCodeSpinnerAdapter ()
	{
		super ();
		// Activation runs only when the runtime class is exactly this one.
		if (getClass () == VehicleCodeSpinnerAdapter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Common.ParkingServices.VehicleCodeSpinnerAdapter, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public int getCount ()
	{
		// The spinner never asks for positions at or beyond this count.
		return n_getCount ();
	}

	private native int n_getCount ();


	@Override
	public java.lang.Object getItem (int position)
	{
		// Whatever the managed side returns is what the spinner reports as the selected item.
		return n_getItem (position);
	}

	private native java.lang.Object n_getItem (int position);


	@Override
	public boolean isEnabled (int position)
	{
		// Returning false for a position makes that row unselectable in the drop-down list.
		return n_isEnabled (position);
	}

	private native boolean n_isEnabled (int position);


	@Override
	public long getItemId (int position)
	{
		// The id is reported with selection events, so it must be consistent with getItem for the
		// same position.
		return n_getItemId (position);
	}

	private native long n_getItemId (int position);


	@Override
	public android.view.View getView (int position, android.view.View convertView, android.view.ViewGroup parent)
	{
		// convertView may be a recycled view or null, and the managed side decides whether to
		// reuse it.
		return n_getView (position, convertView, parent);
	}

	private native android.view.View n_getView (int position, android.view.View convertView, android.view.ViewGroup parent);


	@Override
	public android.view.View getDropDownView (int position, android.view.View convertView, android.view.ViewGroup parent)
	{
		// Separate from getView so the open list can use a different row layout from the closed
		// spinner.
		return n_getDropDownView (position, convertView, parent);
	}

	private native android.view.View n_getDropDownView (int position, android.view.View convertView, android.view.ViewGroup parent);

	// Java-side references kept alive on behalf of the managed peer
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Allocated on first add.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// No-op if nothing was ever added.
		if (refList != null)
			refList.clear ();
	}
}
