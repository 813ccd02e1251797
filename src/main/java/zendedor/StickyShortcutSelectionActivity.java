/*
 * An activity derived from jalrivik.SideMenuNavigationActivity that forwards its five lifecycle
 * callbacks and two click handlers to native methods bound to the managed peer. The Java class
 * only relays calls and keeps references alive, so the screen's behaviour and any saved selection
 * are handled by the managed code.
 */
package zendedor;

public class StickyShortcutSelectionActivity
	extends jalrivik.SideMenuNavigationActivity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The two __export__ entries are public void (View) methods added by the managed type
		// rather than framework overrides, so nothing calls them unless a view or other code names
		// them.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onPause:()V:GetOnPauseHandler\n" +
			"n_onStop:()V:GetOnStopHandler\n" +
			"n_onDestroy:()V:GetOnDestroyHandler\n" +
			"n_SaveShortcutMenuSelection:(Landroid/view/View;)V:__export__\n" +
			"n_CloseIconClick:(Landroid/view/View;)V:__export__\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.Common.StickyShortcutMenu.StickyShortcutSelectionActivity, SelfcareOoredoo.Droid", StickyShortcutSelectionActivity.class, __md_methods);
	}


	public StickyShortcutSelectionActivity ()
	{
		super ();
		if (getClass () == StickyShortcutSelectionActivity.class) {
			// With no constructor arguments the type string is empty, so the managed no-argument
			// constructor is chosen.
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Common.StickyShortcutMenu.StickyShortcutSelectionActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public StickyShortcutSelectionActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == StickyShortcutSelectionActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Common.StickyShortcutMenu.StickyShortcutSelectionActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// Because super is not called here, the base onCreate, which Android requires, must be
		// reached through the managed handler; the same holds for onResume, onPause, onStop and
		// onDestroy.
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	@Override
	public void onPause ()
	{
		n_onPause ();
	}

	private native void n_onPause ();


	@Override
	public void onStop ()
	{
		n_onStop ();
	}

	private native void n_onStop ();


	@Override
	public void onDestroy ()
	{
		n_onDestroy ();
	}

	private native void n_onDestroy ();


	/**
	 * The view argument is the view that triggered the call; both handlers pass it unchanged, and
	 * any check or save happens in managed code.
	 */
	public void SaveShortcutMenuSelection (android.view.View view)
	{
		n_SaveShortcutMenuSelection (view);
	}

	private native void n_SaveShortcutMenuSelection (android.view.View view);


	public void CloseIconClick (android.view.View view)
	{
		n_CloseIconClick (view);
	}

	private native void n_CloseIconClick (android.view.View view);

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
