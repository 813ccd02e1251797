/*
 * An activity built on priraren.BaseActivity. Its lifecycle callbacks, its result handling and
 * three click handlers all forward directly to native methods bound to its managed peer. Android
 * calls onCreate through onDestroy and onActivityResult, while views call the three public methods
 * that take a View. No Java fields hold screen state; everything beyond the reference list lives
 * on the managed side.
 */
package zendedor;

public class StickyBtnShortcutOverlayActivity
	extends priraren.BaseActivity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The three __export__ entries are methods the managed type adds rather than overrides.
		// Their public void (View) form is the one an android:onClick layout attribute can bind
		// to.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onPause:()V:GetOnPauseHandler\n" +
			"n_onStop:()V:GetOnStopHandler\n" +
			"n_onDestroy:()V:GetOnDestroyHandler\n" +
			"n_StartShortcutSelectionActivity:(Landroid/view/View;)V:__export__\n" +
			"n_EditSaveBtnClick:(Landroid/view/View;)V:__export__\n" +
			"n_CancelStickyBtnClick:(Landroid/view/View;)V:__export__\n" +
			"n_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.Common.StickyShortcutMenu.StickyBtnShortcutOverlayActivity, SelfcareOoredoo.Droid", StickyBtnShortcutOverlayActivity.class, __md_methods);
	}


	public StickyBtnShortcutOverlayActivity ()
	{
		super ();
		if (getClass () == StickyBtnShortcutOverlayActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Common.StickyShortcutMenu.StickyBtnShortcutOverlayActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public StickyBtnShortcutOverlayActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == StickyBtnShortcutOverlayActivity.class) {
			// The layout id goes to the base constructor first and is then boxed for Activate,
			// where it matches the managed Int32 parameter.
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Common.StickyShortcutMenu.StickyBtnShortcutOverlayActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// This override does not call super, so the base onCreate, which Android requires, has to
		// be reached from the managed handler; the same holds for the other lifecycle methods
		// below.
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
	 * Whatever this click does is decided in managed code; the clicked view is passed through
	 * unchanged.
	 */
	public void StartShortcutSelectionActivity (android.view.View view)
	{
		n_StartShortcutSelectionActivity (view);
	}

	private native void n_StartShortcutSelectionActivity (android.view.View view);


	public void EditSaveBtnClick (android.view.View view)
	{
		n_EditSaveBtnClick (view);
	}

	private native void n_EditSaveBtnClick (android.view.View view);


	public void CancelStickyBtnClick (android.view.View view)
	{
		n_CancelStickyBtnClick (view);
	}

	private native void n_CancelStickyBtnClick (android.view.View view);


	@Override
	public void onActivityResult (int requestCode, int resultCode, android.content.Intent data)
	{
		// requestCode and resultCode arrive as the framework delivers them; data can be null when
		// the finished activity set no result intent.
		n_onActivityResult (requestCode, resultCode, data);
	}

	private native void n_onActivityResult (int requestCode, int resultCode, android.content.Intent data);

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
