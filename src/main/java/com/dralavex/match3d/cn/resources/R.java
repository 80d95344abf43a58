package com.dralavex.match3d.cn.resources;

/*===========================================================================*/
/**
 * This class stores references to the application's resources.
 */
public final class R {
  private R() {
  }

  /*=========================================================================*/
  /**
   * This class contains references to "id" resources.
   */
  public static final class id {
    /**
     * The value for id/noticeBg.
     */
    public static final int noticeBg = 2131231763;

    /**
     * The value for id/noticeMsg.
     */
    public static final int noticeMsg = 2131231764;

    private id() {
    }
  }

  /*=========================================================================*/
  /**
   * This class contains references to "layout" resources.
   */
  public static final class layout {
    /**
     * The value for layout/local_notice.
     */
    public static final int local_notice = 2131427557;

    private layout() {
    }
  }
}
