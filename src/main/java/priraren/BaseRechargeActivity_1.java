/*
 * Java peer for a managed recharge activity that sends four callbacks to managed code: pause,
 * stop, permission results and activity results. The static block registers the four-entry method
 * table before any instance exists, so each private native method is bound before a lifecycle call
 * can reach it. Each public override forwards its arguments to its native method unchanged and
 * never calls the superclass from Java. Constructors activate the managed object, and refList pins
 * objects the runtime adds.
 */
package priraren;

public class BaseRechargeActivity_1
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Four entries, each name:JNI signature:handler; for example (IILandroid/content/Intent;)V
		// is two ints and an Intent, returning nothing.
		__md_methods = 
			"n_onPause:()V:GetOnPauseHandler\n" +
			"n_onStop:()V:GetOnStopHandler\n" +
			"n_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\n" +
			"n_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Base.BaseRechargeActivity`1, SelfcareOoredoo.Droid", BaseRechargeActivity_1.class, __md_methods);
	}


	public BaseRechargeActivity_1 ()
	{
		super ();
		if (getClass () == BaseRechargeActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseRechargeActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public BaseRechargeActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == BaseRechargeActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseRechargeActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@java.lang.Override
	public void onPause ()
	{
		// No super.onPause() runs on the Java side; Android requires that call, so the managed
		// handler has to make it.
		n_onPause ();
	}

	private native void n_onPause ();


	@java.lang.Override
	public void onStop ()
	{
		n_onStop ();
	}

	private native void n_onStop ();


	@java.lang.Override
	public void onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults)
	{
		// Both arrays are passed through as they are; by Android convention grantResults[i] is the
		// outcome for permissions[i].
		n_onRequestPermissionsResult (requestCode, permissions, grantResults);
	}

	private native void n_onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults);


	@java.lang.Override
	public void onActivityResult (int requestCode, int resultCode, android.content.Intent data)
	{
		// By Android convention data may be null when the finished activity set no result Intent,
		// so the managed handler has to allow for null.
		n_onActivityResult (requestCode, resultCode, data);
	}

	private native void n_onActivityResult (int requestCode, int resultCode, android.content.Intent data);

	private java.util.ArrayList refList;
	@java.lang.Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@java.lang.Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
