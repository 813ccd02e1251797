/*
 * A spinner adapter backed by managed .NET code, with the same six forwarded methods as
 * VehicleCodeSpinnerAdapter. The static block registers the native methods with the Mono runtime
 * before any instance exists. The constructor activates the managed peer. The spinner draws on
 * getCount, getItem and getItemId for its data, and on getView and getDropDownView for the closed
 * and open displays. It uses isEnabled to decide which rows can be picked, and each call forwards
 * unchanged. The refList field pins Java objects for the managed side.
 */
package selrelio;

public class VehicleDetailSpinnerAdapter
	extends android.widget.BaseAdapter
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Six entries in name, JNI signature and handler getter form, one per native method declared
	 * below.
	 */
	public static final String __md_methods = "n_getCount:()I:GetGetCountHandler\nn_getItem:(I)Ljava/lang/Object;:GetGetItem_IHandler\nn_isEnabled:(I)Z:GetIsEnabled_IHandler\nn_getItemId:(I)J:GetGetItemId_IHandler\nn_getView:(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;:GetGetView_ILandroid_view_View_Landroid_view_ViewGroup_Handler\nn_getDropDownView:(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;:GetGetDropDownView_ILandroid_view_View_Landroid_view_ViewGroup_Handler\n";

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Sections.Common.ParkingServices.VehicleDetailSpinnerAdapter, SelfcareOoredoo.Droid", VehicleDetailSpinnerAdapter.class, __md_methods);
	}


	public VehicleDetailSpinnerAdapter ()
	{
		super ();
		// Activation is limited to exact instances of this class.
		if (getClass () == VehicleDetailSpinnerAdapter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Common.ParkingServices.VehicleDetailSpinnerAdapter, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public int getCount ()
	{
		// A count of 0 leaves the spinner with no rows and no selection.
		return n_getCount ();
	}

	private native int n_getCount ();


	@Override
	public java.lang.Object getItem (int position)
	{
		// Forwarded unchanged; the spinner's selected item is this return value.
		return n_getItem (position);
	}

	private native java.lang.Object n_getItem (int position);


	@Override
	public boolean isEnabled (int position)
	{
		// A false result makes the row unselectable.
		return n_isEnabled (position);
	}

	private native boolean n_isEnabled (int position);


	@Override
	public long getItemId (int position)
	{
		// Reported alongside selection events for the given position.
		return n_getItemId (position);
	}

	private native long n_getItemId (int position);


	@Override
	public android.view.View getView (int position, android.view.View convertView, android.view.ViewGroup parent)
	{
		// Builds the view shown while the spinner is closed; convertView may be null or recycled.
		return n_getView (position, convertView, parent);
	}

	private native android.view.View n_getView (int position, android.view.View convertView, android.view.ViewGroup parent);


	@Override
	public android.view.View getDropDownView (int position, android.view.View convertView, android.view.ViewGroup parent)
	{
		// Builds each row of the open list, which may look different from the closed view.
		return n_getDropDownView (position, convertView, parent);
	}

	private native android.view.View n_getDropDownView (int position, android.view.View convertView, android.view.ViewGroup parent);

	// Java-side references kept alive on behalf of the managed peer
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// First add creates the list.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Guarded so a call before any add does nothing.
		if (refList != null)
			refList.clear ();
	}
}
