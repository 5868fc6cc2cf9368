/**
 * Declares the application module. Being open lets reflection, such as JAXB binding and FXML
 * loading, reach every package at run time, and only the application package is exported.
 */
open module qcompliancesuite {
    requires java.base;
    requires java.logging;
    requires java.sql;
    requires java.management;
    requires javafx.base;
    requires javafx.controls;
    requires javafx.fxml;
    // transitive also makes javafx.graphics readable to any module that reads this one.
    requires transitive javafx.graphics;
    requires javafx.swing;

    requires jakarta.xml.bind;

    requires org.apache.pdfbox;
    requires boxable;
    requires com.google.common;
    requires io.netty.all;
    requires net.sourceforge.argparse4j;
    requires license4j.runtime.library;
    requires jfreechart;
    requires jcommon;
    requires itext;

    // mDNS library
    requires javax.jmdns;

    requires json.simple;

    // Quarch common
    requires qcommon;


    requires jfxutilities;

    exports application;
}
