package co.wellelio.bremote;

/**
 * Master index of all resources.
 */
public final class R {
  private R() {}

  public static final class drawable {
    public static int background                  = 2131230842;
    public static int ic_launcher_background      = 2131230958;
    public static int ic_launcher_foreground      = 2131230959;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher                 = 2131689472;
    public static int ic_launcher_round           = 2131689473;

    private mipmap() {}
  }

  public static final class raw {
    public static int isrgrootx1                  = 2131820544;

    private raw() {}
  }

  public static final class string {
    public static int app_name                    = 2131886108;

    private string() {}
  }

  public static final class style {
    public static int Theme_BRemote               = 2131952204;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules                = 2132082688;
    public static int data_extraction_rules       = 2132082689;
    public static int device_filter               = 2132082690;
    public static int network_security_config     = 2132082691;

    private xml() {}
  }
}
