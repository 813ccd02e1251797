/*
 * Abstract activity base that adds options-menu handling to the base activity, with both menu
 * callbacks answered by the managed peer. Loading the class registers the two native methods. Each
 * callback passes the menu or item through and returns the peer's boolean, which the platform
 * reads as whether to show the menu or whether the selection was consumed.
 */
package galberel;

public abstract class BaseOldOnboardingActivity_1
	extends galberel.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Each entry pairs a native method with its JNI signature and its handler name; for
		// example, (Landroid/view/Menu;)Z takes a Menu and returns a boolean.
		__md_methods = 
			"n_onCreateOptionsMenu:(Landroid/view/Menu;)Z:GetOnCreateOptionsMenu_Landroid_view_Menu_Handler\n" +
			"n_onOptionsItemSelected:(Landroid/view/MenuItem;)Z:GetOnOptionsItemSelected_Landroid_view_MenuItem_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.Base.BaseOldOnboardingActivity`1, SelfcareOoredoo.Droid", BaseOldOnboardingActivity_1.class, __md_methods);
	}


	public BaseOldOnboardingActivity_1 ()
	{
		super ();
		if (getClass () == BaseOldOnboardingActivity_1.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Base.BaseOldOnboardingActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public BaseOldOnboardingActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == BaseOldOnboardingActivity_1.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Base.BaseOldOnboardingActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public boolean onCreateOptionsMenu (android.view.Menu menu)
	{
		return n_onCreateOptionsMenu (menu);
	}

	private native boolean n_onCreateOptionsMenu (android.view.Menu menu);


	@Override
	public boolean onOptionsItemSelected (android.view.MenuItem item)
	{
		return n_onOptionsItemSelected (item);
	}

	private native boolean n_onOptionsItemSelected (android.view.MenuItem item);

	/**
	 * This list is separate from the parent's list of the same name, because that field is private
	 * to the parent.
	 */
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
