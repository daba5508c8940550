package com.dorrofen.arya.ui.fragment.my;

/**
 * EventBus event: NewMyFragment redraws from the cached user (no request). Unlike
 * RefreshMyFragment, which makes it reload the user from the server.
 */
public class MyFragmentRefresh {
}
