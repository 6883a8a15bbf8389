package dorleto.webgame;

public final class R {
  private R() {}

  public static final class color {
    public static final int black=0x7f050021;
    public static final int purple_200=0x7f050246;
    public static final int purple_500=0x7f050247;
    public static final int purple_700=0x7f050248;
    public static final int system_color=0x7f050256;
    public static final int teal_200=0x7f050257;
    public static final int teal_700=0x7f050258;
    public static final int white=0x7f05025e;

    private color() {}
  }

  public static final class drawable {
    public static final int ic_launcher_background=0x7f07007b;
    public static final int icon=0x7f070083;
    public static final int notify=0x7f0700ac;

    private drawable() {}
  }

  public static final class id {
    public static final int webView=0x7f0801d8;

    private id() {}
  }

  public static final class layout {
    public static final int activity_main=0x7f0b001c;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher=0x7f0d0000;
    public static final int ic_launcher_round=0x7f0d0001;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name=0x7f0f001c;
    public static final int default_notification_channel_id=0x7f0f0037;
    public static final int default_web_client_id=0x7f0f0038;
    public static final int gcm_defaultSenderId=0x7f0f003e;
    public static final int google_api_key=0x7f0f003f;
    public static final int google_app_id=0x7f0f0040;
    public static final int google_crash_reporting_api_key=0x7f0f0041;
    public static final int google_storage_bucket=0x7f0f0042;
    public static final int project_id=0x7f0f009c;

    private string() {}
  }

  public static final class style {
    public static final int Theme_她與你與她的戀愛=0x7f10023d;

    private style() {}
  }
}
