/*
 * Connects the game's Cocos script layer to an aggregated channel SDK. Script messages arrive
 * through JsbBridge.setCallback and are routed by name to login, payment, role-report, logout,
 * exit and status methods. SDK results come back to script as JsbBridge.sendToScript messages from
 * the notifiers registered in initQkNotifiers. onCreate registers those notifiers before calling
 * Sdk.init, and most lifecycle hooks forward their event to Sdk after calling super. The static
 * self, Duuid and SDK_Init fields are shared by callbacks that run long after onCreate, and
 * payloads in both directions are '|'-separated strings.
 */
package com.zalnomex.ztz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.lib.JsbBridge;
import com.quatador.BaseCallBack;
import com.quatador.Extend;
import com.quatador.FuncType;
import com.quatador.Payment;
import com.quatador.Platform;
import com.quatador.Sdk;
import com.quatador.User;
import com.quatador.entity.GameRoleInfo;
import com.quatador.entity.OrderInfo;
import com.quatador.entity.UserInfo;
import com.quatador.notifier.ExitNotifier;
import com.quatador.notifier.InitNotifier;
import com.quatador.notifier.LoginNotifier;
import com.quatador.notifier.LogoutNotifier;
import com.quatador.notifier.PayNotifier;
import com.quatador.notifier.SwitchAccountNotifier;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends CocosActivity {

    private static CocosJavascriptJavaBridge Cocos2dxJavascriptJavaBridge;
    public static String TAG = "CocosApp";
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Last created instance; the bridge callback, the notifiers and the UI-thread runnables pass
     * it to the SDK, so it must be set before any of them run.
     */
    public static Activity self;
    /**
     * Holds "No" until the init notifier's onSuccess sets "OK"; a failed init leaves it unchanged,
     * and Qu_Dao_SDK_Init reports whatever value it holds at that moment.
     */
    public static String SDK_Init ="No";
    /**
     * Device ID read once in onCreate; the "UUID" script request always answers with this cached
     * value.
     */
    public static String Duuid;

    /**
     * Both keys are passed to every Sdk.init call: the one in onCreate, the script-triggered
     * re-init and the retry in the init failure notifier.
     */
    private static String productCode = "YOUR_PRODUCT_CODE";
    private static String productKey = "YOUR_PRODUCT_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Assigned before the bridge and notifiers are set up, because their callbacks hand self
        // to the SDK.
        self = this;
        Duuid = Extend.getInstance().getDeviceID(this);
        Cocos_JSbBring();
        // Orientation and the notifiers are set before Sdk.init below, so the init result has a
        // registered InitNotifier to update SDK_Init.
        Platform.getInstance().setIsLandScape(true);

        //初始化各个通知监听对象
        initQkNotifiers();
        //初始化聚合SDK
        Sdk.getInstance().init(this, productCode, productKey);
        //添加相应生命周期回调
        Sdk.getInstance().onCreate(this);

    }

    public void View_Show(String Message)
    {
        //屏幕提示，带确定按钮
        new AlertDialog.Builder(this)
                .setMessage(Message)
                .setPositiveButton("OK", null)
                .show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to Quick_Exit, so the activity is finished only by the exit
        // notifier's onSuccess.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "onKeyDown: 点了返回");
            Quick_Exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each forwarding hook calls super first and then passes the same event to Sdk, keeping
        // the SDK in step with the activity lifecycle.
        Sdk.getInstance().onResume(this);
        Log.d(TAG, "渠道：onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
        Log.d(TAG, "渠道：onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
        Log.d(TAG, "onDestroy: 退出游戏");
        if (!isTaskRoot()) {
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result to the SDK with the same request and result codes.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
        Log.d(TAG, "渠道：onRestart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
        Log.d(TAG, "渠道：onStop");
    }

    @Override
    public void onBackPressed() {

        // Skips super, so the framework's default back action of finishing the activity does not
        // run here; back presses that reach onKeyDown go to Quick_Exit instead.
        Log.d(TAG, "渠道：onBackPressed");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
        Log.d(TAG, "渠道：onStart");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    public static void Android_UUID(){
        Log.w("设备UUID+", Duuid);

    }

    private void Cocos_JSbBring() {
        JsbBridge.setCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(String arg0, String arg1) {
                Log.w("注册安卓可回调函数", arg0);
                if (arg0.equals("to_url")) {
                    //这是扩展模板

                    Log.w("回调函数", "Ok_url");

                }  else if (arg0.equals("Qu_Dao_Login")) {

                    Quick_Login();

                }  else if (arg0.equals("UUID")) {

                    // Replies at once, under the same name, with the ID cached in onCreate.
                    JsbBridge.sendToScript("UUID",Duuid);


                } else if (arg0.equals("QuickPay")) {
                    // arg1 is the '|'-separated order string that Quick_SDK_Pay splits into
                    // fields.
                    Quick_SDK_Pay(arg1);
                } else if (arg0.equals("Quick_Exit")) {
                    Quick_Exit();

                } else if (arg0.equals("GameRoleInfo")) {
                    // arg1 carries the party ID and the upload/new-role flag that setUserInfo
                    // reads.
                    setUserInfo(arg1);
                } else if (arg0.equals("Quick_logout")) {
                    logout();
                } else if (arg0.equals("User_Switch")) {
                    User_Switch();
                } else if (arg0.equals("Qu_Dao_name")) {
                    Qu_Dao_Name();
                } else if (arg0.equals("Qu_Dao_SDK_Init")) {
                    // Only reports SDK_Init to script; starting a new init is the separate
                    // "Qu_Dao_SDK_Start_Init" message.
                    Qu_Dao_SDK_Init();
                }else if (arg0.equals("Qu_Dao_SDK_Start_Init")) {
                    Qu_Dao_SDK_Start_Init();
                }else if (arg0.equals("saveImageToGallery")) {
                    ImageSaveHelper.saveImageToGallery(self,arg1);
                }

            }
        });

    }

    //跳转新页面，操作实例
    public void Tap_Url(String mUrl) {
        Log.w("进入打开网页", mUrl);
        // Uri.parse does not validate the string, and startActivity throws
        // ActivityNotFoundException when no installed app handles the URL.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
    }

    //聚合支付
    public void Quick_SDK_Pay(final String pass_str) {
        Log.w("聚合支付", pass_str);
        // The pipe is escaped because split takes a regex, where a bare '|' matches the empty
        // string and would split between every character. At least five fields are needed: field 0
        // is not read, 1 is the goods name, 2 the goods ID, 3 the count and amount, 4 the CP order
        // ID. Fewer fields throw ArrayIndexOutOfBoundsException before any SDK call.
        final String[] strAry= pass_str.split("\\|");
        // Every role field sent with the order is a fixed value except the creation time, which is
        // the current epoch milliseconds.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID("1");
        gameRoleInfo.setServerName("服务器1");
        gameRoleInfo.setGameRoleName("石头");
        gameRoleInfo.setGameRoleID("1121121");
        gameRoleInfo.setGameUserLevel("12");
        gameRoleInfo.setVipLevel("4");
        gameRoleInfo.setGameBalance("5000");
        gameRoleInfo.setPartyName("xx联盟");
        gameRoleInfo.setRoleCreateTime(String.valueOf(new Date().getTime()));

        final OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(strAry[4]); // 传递给SDK的CP订单号
        Log.w("setCpOrderID",strAry[4]);

        Log.w("setGoodsName",strAry[1]);

        Log.w("setAmount",strAry[3]);

        Log.w("setGoodsID",strAry[2]);

        orderInfo.setGoodsName(strAry[1]);
        // Field 3 feeds both count and amount. For example, "a|Gem|g01|6|A100" gives count 6,
        // amount 6, goods ID g01 and CP order A100, while a non-numeric field 3 throws
        // NumberFormatException.
        orderInfo.setCount(Integer.parseInt(strAry[3]));
        orderInfo.setAmount(Integer.parseInt(strAry[3]));
        orderInfo.setGoodsID(strAry[2]); // 游戏道具ID，标识支付的道具id

        if (Utils.isHuaWei()){
            Log.d(TAG,"华为修改setGoodsDesc");
            orderInfo.setGoodsDesc("Diamond_60_商品描述");

        }else {
            orderInfo.setGoodsDesc("0");
        }


        // Unit price stays 0.1 whatever amount field 3 holds.
        orderInfo.setPrice(0.1); // 商品单价
        // The whole raw string goes in as extras, and the pay notifier receives an extrasParams
        // value alongside the CP order ID.
        orderInfo.setExtrasParams(pass_str); // CP的自定义参数

        // Parsing above runs on the caller's thread and only the SDK call moves to the UI thread,
        // so parse errors surface inside the bridge callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Payment.getInstance().pay(self, orderInfo, gameRoleInfo);
            }

        });

    }

    //聚合登陆
    public void Quick_Login() {

        Log.d(TAG, "Quick_Login: 进入聚合登入");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome arrives later through the login notifier, which sends "qu_dao_login"
                // to script.
                User.getInstance().login(self);
            }

        });
    }

    //取渠道名
    public void Qu_Dao_Name() {

        Log.d(TAG, "Qu_Dao_Name: 取渠道名");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //判断渠道是否支持该功能
                if (Extend.getInstance().isFunctionSupported(FuncType.REAL_NAME_REGISTER)){

                    // This code runs only when REAL_NAME_REGISTER is supported; otherwise script
                    // receives no "qu_dao_name" reply at all.
                    int cor = Extend.getInstance().getChannelType();

                    Log.d(TAG,"取渠道名: "+ cor);

                    JsbBridge.sendToScript("qu_dao_name",cor+"");

                }
            }

        });
    }

    //切换账号
    public void User_Switch() {

        Log.d(TAG, ": 切换账号");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Switching is done by logging out, so the result comes back through the logout
                // notifier as "qu_dao_is_logout".
                User.getInstance().logout(self);

                }

        });
    }


    //安卓退出按钮退出
    public void Quick_Exit() {

        Log.d(TAG, "Quick_Exit: 安卓退出");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Both branches call exit the same way. Closing is left to the exit notifier, so
                // nothing is torn down before the player's answer.
                if (Platform.getInstance().isShowExitDialog()) {
                    Log.d(TAG, "Quick_Exit: 安卓退出进了1");
                    Sdk.getInstance().exit(self);
                } else {
                    Log.d(TAG, "Quick_Exit: 安卓退出进了2");
                    Sdk.getInstance().exit(self);
                }
            }

        });
    }

    public void logout() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                User.getInstance().logout(self);
            }

        });
    }

    /**
     * 上传游戏角色信息
     *
     * @param call_str 游戏角色信息
     */
    public void setUserInfo(final String call_str) {
        // Field 0 is always read as the party ID. Field 1 is read inside the runnable unless
        // Utils.isMuMu() holds, so a string without a '|' fills field 0 but then fails at Temp[1]
        // on the UI thread.
        final String[] Temp= call_str.split("\\|");
        // All role fields except the party ID and the creation time are fixed values.
        final GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID("1");//角色所在的服务器ID
        gameRoleInfo.setServerName("火星服务器");//角色所在的服务器名字
        gameRoleInfo.setGameRoleName("裁决之剑");//角色名字
        gameRoleInfo.setGameRoleID("1121121");//角色ID
        gameRoleInfo.setGameUserLevel("12");//角色等级
        gameRoleInfo.setVipLevel("9");//VIP等级
        gameRoleInfo.setGameBalance("5000");//游戏币余额
        gameRoleInfo.setGameUserLevel("12");//玩家等级
        gameRoleInfo.setPartyName("无敌联盟");//工会、帮会、帮派等名称
        gameRoleInfo.setRoleCreateTime(String.valueOf(new Date().getTime()));//角色创建时间
        gameRoleInfo.setPartyId(Temp[0]);//工会、帮会、帮派ID

        /*****===========以下内容非必填===========****/
        gameRoleInfo.setGameRoleGender("男");//角色性别
        gameRoleInfo.setGameRolePower("38");//角色战力
        gameRoleInfo.setPartyRoleId("11");//角色在工会、帮会、帮派中的roleID
        gameRoleInfo.setPartyRoleName("帮主");//角色在工会、帮会、帮派中的roleName
        gameRoleInfo.setProfessionId("38");//角色或武将的职业ID
        gameRoleInfo.setProfession("法师");//角色或武将的职业名称
        gameRoleInfo.setFriendlist("无");//角色好友列表
        /***===========以上内容非必填===========****/
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String isRes="";
                // isRes stays empty under Utils.isMuMu(), which therefore always takes the
                // new-role path.
                if ( Utils.isMuMu()) {
                    Log.d(TAG,"mumu包传空字符串");
                    isRes="";
                }else {
                    isRes=Temp[1];
                }
                //若类型值为1，则说明是角色上传
                if (isRes.equals("1")) {
                    // "88|1" reports party ID 88 as an existing role (flag false), while "88|0" or
                    // any other second field reports it as a new role (flag true).
                    Log.w("角色上传", call_str);
                    //说明：上传角色信息
                    User.getInstance().setGameRoleInfo(self, gameRoleInfo, false);
                    return;
                }

                //若类型值非1，则说明是新建角色
                if (!isRes.equals("1")) {
                    Log.w("新建角色", call_str);
                    User.getInstance().setGameRoleInfo(self, gameRoleInfo, true);
                    return;

                }

            }

        });
    }

    //实名
    public void User_Shi_Me() {

        // Called only from the login notifier after a successful login. The answer goes to script
        // as "qu_dao_shi_name", with a status and a number joined by '|'.
        Log.d(TAG, "实名开始");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //判断渠道是否支持实名
                if (Extend.getInstance().isFunctionSupported(FuncType.REAL_NAME_REGISTER)) {
                    Extend.getInstance().callFunctionWithParamsCallBack(self, FuncType.REAL_NAME_REGISTER, new BaseCallBack() {

                        @Override
                        public void onSuccess(Object... objects) {
                            // A null or empty result array sends nothing to script.
                            if (null != objects && objects.length > 0) {

                                JSONObject obj = (JSONObject) objects[0];
                                Log.d("json", "==========" + obj.toString());

                                try {
                                    // All five keys must be present with these types; any missing
                                    // one throws JSONException, and the catch then sends
                                    // "Failed|20" instead of an age.
                                    String uid = obj.getString("uid");//唯一ID
                                    int age = obj.getInt("age");// 返回年龄
                                    boolean realName = obj.getBoolean("realName");//返回是否实名
                                    boolean resumeGame = obj.getBoolean("resumeGame");//顶号时是否执行的继续之前的游戏
                                    String other = obj.getString("other");//预留字段

                                    Log.d(TAG, "实名返回:" + uid + "age:" + age + "realName:" + realName);

                                    // Only the age reaches script; for example, age 18 yields
                                    // "Success|18".
                                    JsbBridge.sendToScript("qu_dao_shi_name", "Success" + "|" + age);

                                } catch (JSONException e) {
                                    Log.d(TAG, "出错了" );
                                    JsbBridge.sendToScript("qu_dao_shi_name", "Failed" + "|" + 20);

                                }
                            }
                        }

                        @Override
                        public void onFailed(Object... objects) {
                            Log.d(TAG, "实名返回:失败");
                            // A failed call and an unsupported channel both send "Failed|200", so
                            // script cannot tell them apart.
                            JsbBridge.sendToScript("qu_dao_shi_name", "Failed" + "|" + 200);

                        }

                    });
                } else {
                    Log.d(TAG, "实名返回:不支持");
                    JsbBridge.sendToScript("qu_dao_shi_name", "Failed" + "|" + 200);
                }

            }

        });
    }

    //返回渠道SDK SDK_Init初始化状态
    public void Qu_Dao_SDK_Init() {

        // Returns the current flag immediately and does not wait for an init still in progress.
        JsbBridge.sendToScript("qu_dao_init", SDK_Init);
    }

    //重新初始化聚合SDK
    public void Qu_Dao_SDK_Start_Init() {
        // Runs on whatever thread the bridge callback uses, not through runOnUiThread. It reuses
        // the notifiers registered in onCreate, so a success still sets SDK_Init to "OK".
        Sdk.getInstance().init(self, productCode, productKey);
    }

    //初始化回调事件
    private void initQkNotifiers() {

        //初始化回调
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "聚合: 初始化成功");
                SDK_Init="OK";
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d(TAG, "聚合:初始化失败:"+message);
                //错误信息中含有907135003时重新初始化
                if((trace != null && trace.contains("907135003")) || (message != null && message.contains("907135003")))
                {
                    // Both strings are null-checked before the search. Every retry that fails with
                    // the same code lands here again and triggers another init.
                    Sdk.getInstance().init(self, productCode, productKey);
                }
            }
        });

        //登录回调
        Platform.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                if (null != userInfo) {

                    Log.d(TAG, "onSuccess:登陆成功\n\r"  + 	"UserID:  " + userInfo.getUID() + "\n\rUserName:  " + userInfo.getUserName());

                    Log.d(TAG, "onSuccess:登陆成功");

                    // Sends userName|UID|channelToken; a null userInfo sends nothing, while cancel
                    // and failure send "No".
                    JsbBridge.sendToScript("qu_dao_login", userInfo.getUserName() + "|" +userInfo.getUID() + "|" +userInfo.getChannelToken());

                    //调用实名制查询
                    User_Shi_Me();
                                       }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "onSuccess:取消登陆");
                JsbBridge.sendToScript("qu_dao_login", "No");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d(TAG, "onSuccess:登陆失败:"+message);
                JsbBridge.sendToScript("qu_dao_login", "No");
            }
        });



        //注销回调
        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess:注销成功");
                // A logout and a successful account switch both send "qu_dao_is_logout" with "OK".
                JsbBridge.sendToScript("qu_dao_is_logout", "OK");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d(TAG, "onSuccess:注销失败:"+message);
                // A failed logout retries immediately, and each further failure returns here and
                // retries again.
                logout();
            }
        });

        //切换账号回调
        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (null != userInfo) {
                    Log.d(TAG, "onSuccess:切换账号成功\n\r"  + 	"UserID:  " + userInfo.getUID() + "\n\rUserName:  " + userInfo.getUserName());

                    JsbBridge.sendToScript("qu_dao_is_logout", "OK");
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                // Switch failure and cancel only log, so script receives no message for them.
                Log.d(TAG, "onSuccess:切换账号失败:"+message);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "onSuccess:取消切换账号");
            }
        });

        //支付回调
        Platform.getInstance().setPayNotifier(new PayNotifier() {

            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                Log.d(TAG, "onSuccess:支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID + "extrasParams" +extrasParams);

                // cpOrderID is field 4 of the string Quick_SDK_Pay split. Success sends
                // "ok|sdkOrderID|cpOrderID", for example "ok|S9|A100".
                JsbBridge.sendToScript("qu_dao", "ok"+"|" + sdkOrderID +"|" + cpOrderID);
            }

            @Override
            public void onCancel(String cpOrderID) {
                Log.d(TAG, "onSuccess:支付取消，cpOrderID:" + cpOrderID);

                JsbBridge.sendToScript("qu_dao", "Cancel" +"|" + cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String message, String extrasParams) {
                Log.d(TAG, "onSuccess:支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + message);

                // Only the CP order ID is forwarded; the failure message stays in the log.
                JsbBridge.sendToScript("qu_dao", "Failed" +"|" + cpOrderID);
            }

        });


        //退出回调
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess:退出成功");
                // Script is notified before finish() runs; the system then calls onDestroy.
                JsbBridge.sendToScript("qu_dao_exit", "OK");
                finish();

                if (Utils.isMuMu()) {
                    Log.d(TAG, "mumu进入退出成功");
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d(TAG, "onFailed:退出失败："+message);
                // A failed exit runs Quick_Exit again, so the exit flow is offered once more and
                // the activity stays open.
                Quick_Exit();
            }

        });

    }

}
