package com.android.mediaplanet.net.entity;

/**
 * Results of a request whose answer carries no fields the app reads (e.g. commitemail).
 */
public class Result {

}
