package com.tf.show.common;

public class WebLinks {
    // Do not edit this static field!
    public final static String versionId = "#(@) $Id: WebProperties.java,v 1.3 2004/07/07 09:14:04 jdoe Exp $";

    public static String backLinkUrl = 
        System.getProperty("web.link.back",
            "/ipaq/show_folder.jsp");

    public static String imageLinkUrl = 
        System.getProperty("web.link.img",
            "/ipaq/img_ipaq/conversion_main.gif");
}
