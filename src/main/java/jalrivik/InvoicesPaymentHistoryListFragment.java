/*
 * Backs a payment history list fragment with .NET code: onCreateView, onCreateOptionsMenu and
 * onOptionsItemSelected each forward to a native method bound by the static block. Android builds
 * the view first, then asks the fragment to fill the options menu, and reports each chosen menu
 * item back through onOptionsItemSelected. Android delivers menu callbacks to a fragment only when
 * it has opted into an options menu.
 */
package jalrivik;

public class InvoicesPaymentHistoryListFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"n_onCreateOptionsMenu:(Landroid/view/Menu;Landroid/view/MenuInflater;)V:GetOnCreateOptionsMenu_Landroid_view_Menu_Landroid_view_MenuInflater_Handler\n" +
			"n_onOptionsItemSelected:(Landroid/view/MenuItem;)Z:GetOnOptionsItemSelected_Landroid_view_MenuItem_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.InvoicesPaymentHistoryListFragment, SelfcareOoredoo.Droid", InvoicesPaymentHistoryListFragment.class, __md_methods);
	}


	public InvoicesPaymentHistoryListFragment ()
	{
		super ();
		if (getClass () == InvoicesPaymentHistoryListFragment.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.InvoicesPaymentHistoryListFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public InvoicesPaymentHistoryListFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == InvoicesPaymentHistoryListFragment.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.InvoicesPaymentHistoryListFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);


	@Override
	public void onCreateOptionsMenu (android.view.Menu menu, android.view.MenuInflater inflater)
	{
		// The menu and inflater are passed as they are; items that managed code adds here appear
		// in the host's options menu.
		n_onCreateOptionsMenu (menu, inflater);
	}

	private native void n_onCreateOptionsMenu (android.view.Menu menu, android.view.MenuInflater inflater);


	@Override
	public boolean onOptionsItemSelected (android.view.MenuItem item)
	{
		// The boolean from managed code reaches Android unchanged: true stops further dispatch of
		// the item, and false lets other handlers see it.
		return n_onOptionsItemSelected (item);
	}

	private native boolean n_onOptionsItemSelected (android.view.MenuItem item);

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
		// Clearing keeps the list allocated for reuse; a null list means nothing was ever added.
		if (refList != null)
			refList.clear ();
	}
}
