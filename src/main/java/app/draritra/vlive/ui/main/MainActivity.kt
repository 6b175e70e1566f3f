/*
 * The main screen shows a bottom-bar navigation host and a header with a profile icon, a search
 * button and a back button, and it signs the user in on a separate thread. Sign-in creates a user
 * when the stored profile is invalid and otherwise logs in; the create reply stores the new id and
 * then logs in. A successful login may resend the profile, runs the launch intent's action and
 * posts LoginEvent. Changing the avatar goes through four steps: pick, crop in UCropActivity,
 * upload, then store the new URL and refresh the header. Lifecycle calls are forwarded to the
 * SDK's lifecycle listener, and EventBus subscriptions are live only between onStart and onStop.
 */
package app.draritra.vlive.ui.main

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.Navigation

import live.free.tv_jp.R
import app.draritra.vlive.DraritraManager
import app.draritra.vlive.DraritraSDK
import app.draritra.vlive.classes.ActionHandler
import app.draritra.vlive.events.ConnectionChangedEvent
import app.draritra.vlive.events.FinishMainActivityEvent
import app.draritra.vlive.events.LoginEvent
import app.draritra.vlive.events.SomethingWrongEvent
import app.draritra.vlive.protocol.model.request.UploadAvatarRequest
import app.draritra.vlive.protocol.model.request.UserRequest
import app.draritra.vlive.protocol.model.response.CreateUserResponse
import app.draritra.vlive.protocol.model.response.LoginResponse
import app.draritra.vlive.protocol.model.response.RecommendUserListResponse
import app.draritra.vlive.protocol.model.response.UploadAvatarResponse
import app.draritra.vlive.ui.BaseActivity
import app.draritra.vlive.ui.dialogs.MessageDialog
import app.draritra.vlive.ui.dialogs.UploadingDialog
import app.draritra.vlive.ui.search.SearchUserActivity
import app.draritra.vlive.utils.AnalyticUtils
import app.draritra.vlive.utils.AvatarUtils
import app.draritra.vlive.utils.DataUtils
import app.draritra.vlive.utils.Global
import app.draritra.vlive.utils.RandomUtil
import app.draritra.vlive.utils.ViewUtils

import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yalantis.ucrop.UCropActivity

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Field
import java.net.URL

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {
    /**
     * Header views are looked up once in initHeader and stay null until onCreate has run initUI.
     */
    private var mHeaderProfileLayout: View? = null
    private var mHeaderProfileIconTextView: TextView? = null
    private var mHeaderProfileIconImageView: ImageView? = null
    /**
     * The bar and its controller are set in initNavigation; the !! uses elsewhere depend on
     * onCreate having finished.
     */
    private var mNavView: BottomNavigationView? = null
    private var mNavController: NavController? = null

    /**
     * The dialog is created when a cropped avatar is sent for upload, and it is public so the
     * companion helpers can show or dismiss it.
     */
    var mUploadingDialog: Dialog? = null
    /**
     * Wires the bottom bar to the controller by hand: each tap builds NavOptions with a single-top
     * launch and default animations, then navigates to the destination whose id equals the menu
     * item id.
     */
    private fun initNavigation() {
        mNavController = Navigation.findNavController(this, R.id.cr_nav_host_fragment)
        mNavView = findViewById(R.id.cr_nav_view)
        // A null tint list lets the menu icons keep their own colors.
        mNavView!!.itemIconTintList = null
        changeItemHeight(mNavView!!)

        // Returning false leaves the tapped item unselected, and returning true marks it selected.
        mNavView!!.setOnNavigationItemSelectedListener { item: MenuItem ->
            val selectedItemId =
                if (mNavController!!.currentDestination == null) 0 else mNavController!!.currentDestination!!.id
            // Tapping the tab already on screen does nothing, so reselecting a tab never stacks a
            // second copy.
            if (item.itemId == selectedItemId) {
                return@setOnNavigationItemSelectedListener false
            }
            val navController = mNavController
            val defaultArgs: Bundle? = null
            val builder = NavOptions.Builder()
            builder.setLaunchSingleTop(true)
            // The current destination and its parent are force-unwrapped, so a tap requires the
            // graph to be showing a destination already.
            val dest = navController!!.currentDestination!!
            val parent = dest.parent
            // The item id is looked up in the current destination's parent graph; activity
            // destinations take view animations from anim resources, and every other destination
            // takes animator resources.
            if (parent!!.findNode(item.itemId) is ActivityNavigator.Destination) {
                builder.setEnterAnim(androidx.navigation.ui.R.anim.nav_default_enter_anim)
                builder.setExitAnim(androidx.navigation.ui.R.anim.nav_default_exit_anim)
                builder.setPopEnterAnim(androidx.navigation.ui.R.anim.nav_default_pop_enter_anim)
                builder.setPopExitAnim(androidx.navigation.ui.R.anim.nav_default_pop_exit_anim)
            } else {
                builder.setEnterAnim(androidx.navigation.ui.R.animator.nav_default_enter_anim)
                builder.setExitAnim(androidx.navigation.ui.R.animator.nav_default_exit_anim)
                builder.setPopEnterAnim(androidx.navigation.ui.R.animator.nav_default_pop_enter_anim)
                builder.setPopExitAnim(androidx.navigation.ui.R.animator.nav_default_pop_exit_anim)
            }
            // Items without the CATEGORY_SECONDARY bit in their order pop back to the start
            // destination.
            if (item.order and Menu.CATEGORY_SECONDARY == 0) {
                // The pop is not inclusive, so the start leaf stays on the back stack: from the
                // start tab to a primary tab X, the stack becomes start, X.
                builder.setPopUpTo(navController.graph.findStartDestination().id, false)
            }
            val options = builder.build()

            // navigate throws IllegalArgumentException when the id cannot be reached from the
            // current destination, and the catch keeps such a tap from crashing.
            try {
                navController.navigate(item.itemId, defaultArgs, options)
                val currentDestination = navController.currentDestination
                if (currentDestination != null) {
                    val desiredItemId = item.itemId
                    val found = currentDestination.hierarchy.iterator()
                    while (found.hasNext()) {
                        if (found.next().id == desiredItemId) {
                            break
                        }
                    }
                }
            } catch (e: IllegalArgumentException) {
                // The item cannot be navigated to; the selection is still accepted.
            }
            true
        }
    }

    /**
     * setContentView must come before initUI, because initUI looks up views; sign-in starts only
     * once the UI exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (DraritraSDK.getInstance().lifecycleListener != null) {
            DraritraSDK.getInstance().lifecycleListener.create(this)
        }
        setContentView(R.layout.cr_activity_main)
        initUI()
        initAsync()
        Global.setDisplayScreenSize(this)
    }

    override fun onLoginResponse(response: LoginResponse?) {
        super.onLoginResponse(response)
        // A null response, or any code other than 0, leaves the login state untouched.
        if (response != null && response.code == 0) {
            // When this stored flag is set, the current token, id, name and avatar are sent as a
            // user update right after login.
            val shouldUpdateUserForSyncDataWithClientApp =
                preferences().getBoolean("key-should-edit-user-after-login", false)
            if (shouldUpdateUserForSyncDataWithClientApp) {
                val request = UserRequest(
                    config().userProfile.token,
                    config().userProfile.userId,
                    config().userProfile.userName,
                    config().userProfile.avatar
                )
                sendRequest(2, request)
            }
            // The launch intent's action runs here the first time, because onResume skips it until
            // Global.isLogin is true.
            handleIntent(intent)
            DraritraManager.getInstance().checkShouldUpdateUserInfo(this)
            // The flag is set before LoginEvent is posted, so subscribers already see it true.
            Global.isLogin = true
            EventBus.getDefault().post(LoginEvent())
        }
    }

    public override fun onStart() {
        super.onStart()
        if (DraritraSDK.getInstance().lifecycleListener != null) {
            DraritraSDK.getInstance().lifecycleListener.start(this)
        }
        // Sticky events posted while the activity was not registered are delivered at this call,
        // and EventBus throws if the same subscriber registers twice, so this needs the matching
        // unregister in onStop.
        EventBus.getDefault().register(this)
    }

    /**
     * Runs the action named by the key-action extra once per intent, with its JSON parameters;
     * whichever of onLoginResponse or onResume calls it first wins, and later calls skip it.
     */
    private fun handleIntent(intent: Intent) {
        intent.toString()
        if (!intent.hasExtra("handled")) {
            ActionHandler.handle(
                this, intent.getStringExtra("key-action"),
                DataUtils.getJSONObject(intent.getStringExtra("key-action-parameters"))
            )
            // The mark is set after the handler runs; without it every resume would repeat the
            // action.
            intent.putExtra("handled", true)
        }
    }

    public override fun onStop() {
        if (DraritraSDK.getInstance().lifecycleListener != null) {
            DraritraSDK.getInstance().lifecycleListener.stop(this)
        }
        // Unregistering here pairs with the register in onStart, so the subscriber methods never
        // run while the activity is stopped.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    public override fun onResume() {
        super.onResume()
        if (DraritraSDK.getInstance().lifecycleListener != null) {
            DraritraSDK.getInstance().lifecycleListener.resume(this)
        }
        // Before the first login nothing runs here; after it, a new intent swapped in by
        // onNewIntent has its action run on the next resume.
        if (Global.isLogin) {
            handleIntent(intent)
        }
    }

    public override fun onPause() {
        if (DraritraSDK.getInstance().lifecycleListener != null) {
            DraritraSDK.getInstance().lifecycleListener.pause(this)
        }
        super.onPause()
    }

    public override fun onDestroy() {
        if (DraritraSDK.getInstance().lifecycleListener != null) {
            DraritraSDK.getInstance().lifecycleListener.destroy(this)
        }
        super.onDestroy()
    }

    public override fun onBackPressed() {
        // A null current destination maps to 0, which sends back presses to the rooms tab.
        val currDestination = if (mNavController!!.currentDestination == null) 0 else mNavController!!.currentDestination!!.id
        // Back from the rooms tab closes the activity, and from any other tab it returns to rooms.
        if (currDestination == R.id.cr_navigation_rooms) {
            finish()
        } else {
            setNavigationSelected(R.id.cr_navigation_rooms, null)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.toString()
        // An intent without extras leaves the previous intent in place, so handleIntent keeps
        // seeing the old one.
        if (intent.extras != null) {
            DataUtils.bundleToString(intent.extras)
            setIntent(intent)
        }
    }

    private fun initUI() {
        initNavigation()
        initHeader()
    }

    /**
     * Builds a profile from preferences and sends it as a new-user request; the reply arrives in
     * onCreateUserResponse.
     */
    private fun createUser() {
        var userName = preferences().getString("key-user-name", "")!!
        // A missing name is replaced by a random one and saved, so later calls reuse that same
        // name.
        if (userName.isEmpty()) {
            userName = RandomUtil.randomUserName(this)
            preferences().edit().putString("key-user-name", userName).apply()
        }
        config().userProfile.setUserName(userName)
        var userId = preferences().getString("key-user-id", "")!!
        // A stored id gets a leading @ when it lacks one, so "abc" becomes "@abc"; an empty id
        // stays empty and "@abc" is unchanged.
        if (userId != "" && !userId.startsWith("@")) {
            userId = "@$userId"
        }
        config().userProfile.setUserId(userId)
        val avatar = preferences().getString("key-image-url", "")
        config().userProfile.setAvatar(avatar)
        val request = UserRequest(userName, userId, avatar)
        sendRequest(1, request)
    }

    /**
     * Runs from the thread started in initAsync, and from the main thread when a
     * ConnectionChangedEvent arrives before login has succeeded.
     */
    private fun login() {
        if (!config().userProfile.isValid) {
            createUser()
        } else {
            loginToServer()
        }
    }

    private fun initAsync() {
        // A separate thread lets onCreate return without waiting for sign-in to start.
        Thread { login() }.start()
    }

    private fun initHeader() {
        mHeaderProfileLayout = findViewById(R.id.cr_header_settings_icon_layout)
        mHeaderProfileIconTextView = findViewById(R.id.cr_header_settings_icon_tv)
        mHeaderProfileIconImageView = findViewById(R.id.cr_header_settings_icon_iv)
        // The icon is set before the header's visibility is chosen; setHeaderProfileIcon runs
        // again after each avatar upload.
        setHeaderProfileIcon()
        val baseContextIsDraritraApp =
            DraritraManager.getInstance().clientIsDraritraApp()
        // Inside the Draritra app the logo and search button are shown. When embedded in another
        // client, only a back button that closes this screen is shown.
        findViewById<View>(R.id.cr_header_iv).visibility =
            if (baseContextIsDraritraApp) View.VISIBLE else View.GONE
        findViewById<View>(R.id.cr_header_back_button).apply {
            this.visibility =
                if (baseContextIsDraritraApp) View.GONE else View.VISIBLE
            // Closing goes through the overridden finish, so the caller also receives result 900.
            setOnClickListener { finish() }
        }
        findViewById<View>(R.id.cr_header_search_button).apply {
            this.visibility =
                if (baseContextIsDraritraApp) View.VISIBLE else View.GONE
            setOnClickListener {
                AnalyticUtils.log(this@MainActivity, "searchBtnClick", null)
                startActivity(Intent(this@MainActivity, SearchUserActivity::class.java))
            }
        }
    }

    override fun onResponseError(requestCode: Int, errorCode: Int, message: String) {
        super.onResponseError(requestCode, errorCode, message)
        // A 404 on request code 3 starts over with createUser; every other error is left to the
        // base class.
        if (requestCode == 3) {
            if (errorCode == 404) {
                createUser()
            }
        }
    }

    override fun onVerifyUserResponse(response: LoginResponse?) {}

    /**
     * Saves the server-assigned id in the profile and in preferences, where a later createUser
     * reads it back, then tells the SDK's event listener and logs in.
     */
    override fun onCreateUserResponse(response: CreateUserResponse) {
        config().userProfile.setUserId(response.data.userId)
        preferences().edit().putString("key-user-id", response.data.userId).apply()
        if (DraritraSDK.getInstance().eventListener != null) {
            DraritraSDK.getInstance().eventListener.onUserCreated()
        }
        loginToServer()
    }

    override fun finish() {
        // Every closing path, whether back press, header button or finish event, reports 900 to
        // the caller.
        setResult(900)
        super.finish()
    }

    /**
     * Handles two stages of an avatar change: a picked image is sent to the crop screen with code
     * 69, and a successful crop result is uploaded. Every result is first passed to the SDK's
     * Facebook callback manager when one is set.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (DraritraSDK.getInstance().facebookCallbackManager != null) {
            DraritraSDK.getInstance().facebookCallbackManager
                .onActivityResult(requestCode, resultCode, data)
        }
        if (requestCode == AvatarUtils.REQUEST_SELECT_AVATAR) {
            if (data != null) {
                val filePath = AvatarUtils.getFilePath(this, data)
                // An empty path means nothing usable was picked, and the result is dropped.
                if (!filePath.isEmpty()) {
                    try {
                        // The extension follows any "png" in the path: "/x/photo.png" gives
                        // tmp.png, and "/x/a.jpeg" gives tmp.jpg.
                        val tmp = if (filePath.contains("png")) "tmp.png" else "tmp.jpg"
                        val mDestinationFile = File(filesDir, tmp)
                        val assetSizeOptions = Bundle()
                        // These keys are read by UCropActivity: a circular dim over the crop area,
                        // a 1:1 aspect ratio, and an output no larger than 500 by 500 pixels.
                        assetSizeOptions.putBoolean("com.yalantis.ucrop.CircleDimmedLayer", true)
                        val imageUri = data.data
                        val destinationUri = Uri.fromFile(mDestinationFile)
                        val assetSizeIntent = Intent()
                        val assetSizeExtras = Bundle()
                        assetSizeExtras.putParcelable("com.yalantis.ucrop.InputUri", imageUri)
                        assetSizeExtras.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri)
                        assetSizeExtras.putAll(assetSizeOptions)
                        assetSizeExtras.putFloat("com.yalantis.ucrop.AspectRatioX", 1.0f)
                        assetSizeExtras.putFloat("com.yalantis.ucrop.AspectRatioY", 1.0f)
                        assetSizeExtras.putInt("com.yalantis.ucrop.MaxSizeX", 500)
                        assetSizeExtras.putInt("com.yalantis.ucrop.MaxSizeY", 500)
                        assetSizeIntent.setClass(this, UCropActivity::class.java)
                        assetSizeIntent.putExtras(assetSizeExtras)
                        // 69 is the request code that the crop branch below checks for.
                        startActivityForResult(assetSizeIntent, 69)
                    } catch (e: Exception) {
                        if (DraritraSDK.getInstance().analysisListener != null) {
                            DraritraSDK.getInstance().analysisListener.sendExceptionLog(this, e)
                        }
                    }
                }
            }
            // Returns so that an avatar-pick result never reaches the crop-result branch below.
            return
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 69) {
            try {
                // The output URI was built from a File, so its encoded path is that file's path in
                // filesDir, and the same temp file is reused for every crop.
                val uri = data!!.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")
                val file = File(uri!!.encodedPath!!)
                val request =
                    UploadAvatarRequest(config().userProfile.token, file.absolutePath)
                proxy().sendRequest(4, request)
                mUploadingDialog = UploadingDialog(this)
                // The dialog is shown on the UI thread, and an exception from the lines above
                // skips both the upload and the dialog.
                runOnUiThread { mUploadingDialog!!.show() }
            } catch (e: Exception) {
                if (DraritraSDK.getInstance().analysisListener != null) {
                    DraritraSDK.getInstance().analysisListener.sendExceptionLog(this, e)
                }
            }
        }
    }

    /**
     * Applies a new avatar URL: it is saved to preferences and the profile, a user update is sent,
     * and the image is downloaded and saved on a separate thread.
     */
    override fun onUploadAvatarResponse(response: UploadAvatarResponse) {
        if (mUploadingDialog != null) {
            // The dialog is closed one second later on the main looper, through the guarded
            // dismissUploadingDialog.
            Handler(Looper.getMainLooper()).postDelayed({ dismissUploadingDialog() }, 1000)
        }
        preferences().edit().putString("key-image-url", response.data.avatar).apply()
        config().userProfile.setAvatar(response.data.avatar)
        // Clearing localAvatar makes setHeaderProfileIcon take the URL branch.
        config().userProfile.setLocalAvatar("")
        val request = UserRequest(
            config().userProfile.token,
            config().userProfile.userId,
            config().userProfile.userName,
            config().userProfile.avatar
        )
        proxy().sendRequest(2, request)
        // A null decode is turned into an IOException, so a bad image and a network failure end in
        // the same catch.
        Thread {
            try {
                val url = URL(response.data.avatar)
                val bitmap =
                    url.openStream().use { BitmapFactory.decodeStream(it) }
                        ?: throw IOException("Avatar could not be decoded")
                // Each upload overwrites the same client-avatar.png in the app files directory.
                val file = File(filesDir, "client-avatar.png")
                FileOutputStream(file).use {
                    bitmap.compress(
                        Bitmap.CompressFormat.PNG,
                        100,
                        it
                    )
                }
                val clientUserInfoInterface =
                    DraritraSDK.getInstance().clientUserInfoInterface
                if (clientUserInfoInterface != null) {
                    // The host app is notified on this background thread, not on the main thread.
                    clientUserInfoInterface.onUserAvatarChanged(bitmap)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }.start()
        // The header refresh uses the URL, so it does not wait for the download thread.
        runOnUiThread { setHeaderProfileIcon() }
    }

    private fun dismissUploadingDialog() {
        // The dialog is cancelled only while it is showing and the activity is not finishing, so
        // the delayed call does nothing once either is no longer true.
        if (mUploadingDialog != null && mUploadingDialog!!.isShowing && !isFinishing) {
            mUploadingDialog!!.cancel()
        }
    }

    /**
     * A local avatar file that exists is decoded and shown as a bitmap; a null or empty path, or a
     * missing file, falls back to the avatar URL. For example, localAvatar "" takes the URL
     * branch.
     */
    fun setHeaderProfileIcon() {
        val name = config().userProfile.userName
        val avatar = config().userProfile.avatar
        val localAvatar = config().userProfile.localAvatar
        if (localAvatar != null && !localAvatar.isEmpty()) {
            if (File(localAvatar).exists()) {
                val bitmap =
                    BitmapFactory.decodeFile(localAvatar)
                ViewUtils.setUserIcon(
                    mHeaderProfileIconTextView,
                    mHeaderProfileIconImageView,
                    name,
                    bitmap
                )
            } else {
                ViewUtils.setUserIcon(mHeaderProfileIconTextView, mHeaderProfileIconImageView, name, avatar)
            }
        } else {
            ViewUtils.setUserIcon(mHeaderProfileIconTextView, mHeaderProfileIconImageView, name, avatar)
        }
        // The listener is replaced on each refresh and reads the profile at click time, then opens
        // the profile dialog destination with those values.
        mHeaderProfileLayout!!.setOnClickListener {
            val args = Bundle()
            args.putString("userId", config().userProfile.userId)
            args.putString("userName", config().userProfile.userName)
            args.putString("avatar", config().userProfile.avatar)
            args.putString("localAvatar", config().userProfile.localAvatar)
            setNavigationSelected(R.id.cr_navigation_profile_dialog, args)
        }
    }

    // Sets the menu view's private item height through reflection.
    private fun changeItemHeight(bottomNavigationView: BottomNavigationView) {
        // The height is read in pixels; the first child is cast to the menu view, and a missing or
        // inaccessible field is only logged, which leaves the default height.
        val newItemHeight: Int =
            resources.getDimensionPixelSize(R.dimen.cr_nav_bar_height)
        val menuView = bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
        try {
            val itemHeight: Field = BottomNavigationMenuView::class.java.getDeclaredField("itemHeight")
            itemHeight.setAccessible(true)
            itemHeight.set(menuView, newItemHeight)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    fun setNavigationSelected(id: Int, args: Bundle?) {
        // The bar's selection is updated before the controller navigates to id with the given
        // arguments.
        mNavView!!.selectedItemId = id
        mNavController!!.navigate(id, args)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: FinishMainActivityEvent?) {
        toString()
        // The sticky event is removed first, so an instance that registers later does not also
        // finish.
        EventBus.getDefault().removeStickyEvent(FinishMainActivityEvent::class.java)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConnectionChangedEvent) {
        // Disconnects are ignored, and reconnecting retries sign-in only while no login has
        // succeeded; here login runs on the main thread.
        if (!event.isConnected) return
        if (!Global.isLogin) {
            login()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: SomethingWrongEvent) {
        // The sticky error is removed before the finishing check, so it is used up even when no
        // dialog appears.
        EventBus.getDefault().removeStickyEvent(SomethingWrongEvent::class.java)
        if (isFinishing) return
        val title = getString(R.string.cr_dialog_error_default_title)
        val description = getString(R.string.cr_dialog_error_default_message)
        val buttonTitle = getString(R.string.cr_dialog_button_ok)
        runOnUiThread { showMessageDialog(title, description, buttonTitle) }
    }

    private fun showMessageDialog(title: String, description: String, buttonTitle: String) {
        MessageDialog(this, title, description, buttonTitle).show()
    }

    override fun onRecommendUserListResponse(response: RecommendUserListResponse?) {
        super.onRecommendUserListResponse(response)
    }

    companion object {
        private const val TAG = "MainActivity"

        // Entry points for the posted runnables and click dispatchers that act on this activity.

        @JvmStatic
        fun dismissUploadingDialog(activity: MainActivity) {
            activity.dismissUploadingDialog()
        }

        @JvmStatic
        fun showUploadingDialog(activity: MainActivity) {
            // This does nothing until an upload has created the dialog.
            activity.mUploadingDialog?.show()
        }

        @JvmStatic
        fun refreshHeaderIcon(activity: MainActivity) {
            activity.setHeaderProfileIcon()
        }

        // The header back button closes the live rooms.
        @JvmStatic
        fun onButtonClick(activity: MainActivity, view: View) {
            activity.finish()
        }

        // Opens the profile dialog with the profile as it is at click time.
        @JvmStatic
        fun onHeaderProfileClick(activity: MainActivity, view: View) {
            val args = Bundle()
            args.putString("userId", activity.config().userProfile.userId)
            args.putString("userName", activity.config().userProfile.userName)
            args.putString("avatar", activity.config().userProfile.avatar)
            args.putString("localAvatar", activity.config().userProfile.localAvatar)
            activity.setNavigationSelected(R.id.cr_navigation_profile_dialog, args)
        }

        @JvmStatic
        fun onHeaderSearchClick(activity: MainActivity, view: View) {
            AnalyticUtils.log(activity, "searchBtnClick", null)
            activity.startActivity(Intent(activity, SearchUserActivity::class.java))
        }

        // Renews the user token before it runs out.
        @JvmStatic
        fun handleToken(activity: MainActivity) {
            DraritraManager.getInstance().refreshUserToken()
        }

        /**
         * Stores the uploaded avatar as "client-avatar.png", the copy the next avatar check
         * compares against, and hands it to the host app. Network and disk I/O: call it off the
         * main thread.
         */
        @JvmStatic
        fun saveAvatar(activity: MainActivity?, response: UploadAvatarResponse?) {
            // Returns without effect on a null activity or response, and when the downloaded image
            // cannot be decoded.
            if (activity == null || response == null) return
            try {
                val bitmap = URL(response.data.avatar).openStream().use { BitmapFactory.decodeStream(it) } ?: return
                FileOutputStream(File(activity.filesDir, "client-avatar.png")).use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
                DraritraSDK.getInstance().clientUserInfoInterface?.onUserAvatarChanged(bitmap)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}

// The start destination of a graph, following nested graphs down to their own start.
private fun NavGraph.findStartDestination(): NavDestination {
    // Each lookup is force-unwrapped, so a start id with no node throws. For example, if the root
    // starts at nested graph N and N starts at rooms, this returns rooms.
    var dest: NavDestination = findNode(startDestination)!!
    while (dest is NavGraph) {
        dest = dest.findNode(dest.startDestination)!!
    }
    return dest
}

// The destination followed by each of its enclosing graphs, innermost first.
private val NavDestination.hierarchy: Sequence<NavDestination>
    get() = generateSequence(this) { it.parent }
