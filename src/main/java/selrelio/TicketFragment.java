/*
 * A fragment backed by managed .NET code. It registers its native onCreate, onCreateView and
 * onResume with the Mono runtime and activates the managed peer on construction. Lifecycle calls
 * then pass straight through. It differs from RenewParkingServicesFragment only by also forwarding
 * onResume, so the managed side can react each time the fragment becomes visible again. The
 * refList field holds Java objects on the managed peer's behalf until it is cleared.
 */
package selrelio;

public class TicketFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Three entries, one per forwarded lifecycle method; the onResume entry is what lets the
	 * n_onResume native bind.
	 */
	public static final String __md_methods = "n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\nn_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\nn_onResume:()V:GetOnResumeHandler\n";

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Sections.Common.ParkingServices.TicketFragment, SelfcareOoredoo.Droid", TicketFragment.class, __md_methods);
	}


	public TicketFragment ()
	{
		super ();
		// Skipped for subclasses, so only an exact TicketFragment creates its managed peer here.
		if (getClass () == TicketFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Common.ParkingServices.TicketFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public TicketFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		// The int argument is described as a managed Int32 so the matching managed constructor
		// receives the layout id.
		if (getClass () == TicketFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Common.ParkingServices.TicketFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	@Override
	public void onCreate (android.os.Bundle bundle)
	{
		// Forwards without calling any Java logic first.
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup group, android.os.Bundle bundle)
	{
		return n_onCreateView (inflater, group, bundle);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup group, android.os.Bundle bundle);


	@Override
	public void onResume ()
	{
		// Runs on every return to the foreground, not just the first, so managed work placed here
		// repeats each time.
		n_onResume ();
	}

	private native void n_onResume ();

	// Java-side references kept alive on behalf of the managed peer
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Lazy creation; duplicates are kept, since an ArrayList does not dedupe.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Without any earlier add this is a no-op.
		if (refList != null)
			refList.clear ();
	}
}
