/*
 * convertGPS2Baidu runs two steps. wgs2gcj adds offsets from transformLat and transformLon,
 * converted into degrees with A and EE; gcj2bd then nudges the point in polar form and shifts it
 * by fixed amounts. Every argument and returned array is longitude first and latitude second,
 * while LocationHelper reports latitude first. The instance holds no state.
 */
package com.evtemex.kf.util;

/**
 * Converts GPS (WGS-84) coordinates to Baidu's bd09ll, going through the GCJ-02 offset used on
 * maps in China.
 */
public class LocationConvertUtils {

    private static final double PI = Math.PI;
    /**
     * π × 3000 / 180, about 52.36.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /** Returns {longitude, latitude} in bd09ll. */
    public double[] convertGPS2Baidu(double lon, double lat) {
        double[] gcj = wgs2gcj(lon, lat);
        return gcj2bd(gcj[0], gcj[1]);
    }

    private double[] wgs2gcj(double lon, double lat) {
        // Both offsets are computed around the shifted origin (lon − 105, lat − 35).
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The latitude offset is divided by A(1 − EE)/(1 − EE·sin²φ)^1.5 and the longitude offset
        // by A·cos φ/√(1 − EE·sin²φ), both times π/180.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{lon + dLon, lat + dLat};
    }

    private double[] gcj2bd(double lon, double lat) {
        // In polar form the change depends on where the point is, while the final step always adds
        // 0.0065 to longitude and 0.006 to latitude.
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }

    private double transformLat(double x, double y) {
        // x and y are offsets from (105, 35); Math.abs keeps the square root defined for points
        // west of 105° longitude.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320.0 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
