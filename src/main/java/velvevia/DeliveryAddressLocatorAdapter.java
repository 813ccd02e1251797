/*
 * Backs a list-style BaseAdapter with managed code: the static block registers four native
 * handlers, the constructor creates the managed peer, and getCount, getItem, getItemId and getView
 * each forward straight to a native method. Widgets using the adapter call getView for positions
 * from 0 to getCount minus one.
 */
package velvevia;

public class DeliveryAddressLocatorAdapter
	extends android.widget.BaseAdapter
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_getCount:()I:GetGetCountHandler\n" +
			"n_getItem:(I)Ljava/lang/Object;:GetGetItem_IHandler\n" +
			"n_getView:(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;:GetGetView_ILandroid_view_View_Landroid_view_ViewGroup_Handler\n" +
			"n_getItemId:(I)J:GetGetItemId_IHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Adapters.DeliveryAddressLocatorAdapter, SelfcareOoredoo.Droid", DeliveryAddressLocatorAdapter.class, __md_methods);
	}


	public DeliveryAddressLocatorAdapter ()
	{
		super ();
		if (getClass () == DeliveryAddressLocatorAdapter.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Adapters.DeliveryAddressLocatorAdapter, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public int getCount ()
	{
		return n_getCount ();
	}

	private native int n_getCount ();


	@Override
	public java.lang.Object getItem (int position)
	{
		// Returns whatever object the managed side supplies for position.
		return n_getItem (position);
	}

	private native java.lang.Object n_getItem (int position);


	@Override
	public android.view.View getView (int position, android.view.View view, android.view.ViewGroup group)
	{
		// view is a previously shown row offered for reuse, or null when none is available.
		return n_getView (position, view, group);
	}

	private native android.view.View n_getView (int position, android.view.View view, android.view.ViewGroup group);


	@Override
	public long getItemId (int position)
	{
		// The id is forwarded as is; hasStableIds is not overridden, so the base value of false
		// applies.
		return n_getItemId (position);
	}

	private native long n_getItemId (int position);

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
