package com.dalroto.org;

public final class R {
  private R() {}

  public static final class anim {
    public static final int sn_rotate_clock = 2130903072;

    private anim() {}
  }

  public static final class animator {
    public static final int alpha = 2130837504;

    private animator() {}
  }

  public static final class color {
    public static final int colorAccent = 2131034162;

    public static final int colorGreen = 2131034163;

    public static final int colorPrimary = 2131034164;

    public static final int colorPrimaryDark = 2131034165;

    public static final int colorRed = 2131034166;

    public static final int colorWhite = 2131034167;

    public static final int colorYellow = 2131034168;

    public static final int rightNav = 2131034311;

    private color() {}
  }

  public static final class drawable {
    public static final int background = 2131165271;

    public static final int bg_main = 2131165272;

    public static final int bg_splash_teta = 2131165273;

    public static final int button_off = 2131165282;

    public static final int button_on = 2131165283;

    public static final int custom_progress_bg = 2131165303;

    public static final int ic_apk = 2131165312;

    public static final int ic_baseline_close_24 = 2131165313;

    public static final int ic_baseline_exit_to_app_24 = 2131165314;

    public static final int ic_baseline_location_on_24 = 2131165315;

    public static final int ic_launcher = 2131165321;

    public static final int ic_play = 2131165328;

    public static final int ic_privacy = 2131165329;

    public static final int ic_teta = 2131165330;

    public static final int img_exit = 2131165331;

    public static final int loader = 2131165332;

    public static final int main_back = 2131165333;

    public static final int share_btn = 2131165356;

    private drawable() {}
  }

  public static final class font {
    public static final int slicker = 2131230720;

    public static final int slicker_regular = 2131230721;

    public static final int slickeritalic = 2131230722;

    public static final int slickerregular = 2131230723;

    private font() {}
  }

  public static final class id {
    public static final int btn_connection = 2131296360;

    public static final int connection_speed = 2131296384;

    public static final int icon = 2131296461;

    public static final int img_exit = 2131296468;

    public static final int img_loader = 2131296469;

    public static final int img_privacy = 2131296470;

    public static final int linear_layout = 2131296488;

    public static final int lnlShare = 2131296491;

    public static final int lnl_apk = 2131296492;

    public static final int lnl_bg_sec = 2131296493;

    public static final int lnl_store = 2131296494;

    public static final int message = 2131296498;

    public static final int prg_server = 2131296560;

    public static final int progressBar = 2131296561;

    public static final int progress_horizontal = 2131296563;

    public static final int shareButton = 2131296594;

    public static final int title = 2131296661;

    public static final int titleTv = 2131296663;

    public static final int toolbar = 2131296666;

    public static final int txt_connect = 2131296678;

    public static final int txt_country = 2131296679;

    public static final int txt_ip = 2131296680;

    public static final int txt_isp = 2131296681;

    public static final int txt_location = 2131296682;

    public static final int txt_percent = 2131296683;

    public static final int txt_sever = 2131296684;

    public static final int txt_status = 2131296685;

    public static final int value123 = 2131296691;

    private id() {}
  }

  public static final class layout {
    public static final int activity_connected = 2131492892;

    public static final int activity_main = 2131492893;

    public static final int activity_splash = 2131492894;

    public static final int notification = 2131492941;

    public static final int progress_dialog = 2131492948;

    public static final int toolbar = 2131492965;

    private layout() {}
  }

  public static final class string {
    public static final int Splash_des = 2131623936;

    public static final int app_name = 2131623965;

    public static final int connect = 2131623991;

    public static final int connecting = 2131623992;

    public static final int connection_close_confirm = 2131623993;

    public static final int default_web_client_id = 2131623994;

    public static final int disconnect = 2131623995;

    public static final int gcm_defaultSenderId = 2131624001;

    public static final int google_api_key = 2131624002;

    public static final int google_app_id = 2131624003;

    public static final int google_crash_reporting_api_key = 2131624004;

    public static final int google_storage_bucket = 2131624005;

    public static final int internetConnection = 2131624008;

    public static final int navigation_drawer_close = 2131624043;

    public static final int navigation_drawer_open = 2131624044;

    public static final int no = 2131624045;

    public static final int project_id = 2131624051;

    public static final int vpn_off = 2131624061;

    public static final int vpn_on = 2131624062;

    public static final int yes = 2131624063;

    private string() {}
  }

  public static final class style {
    public static final int AppTheme = 2131689479;

    private style() {}
  }
}
