// Stand-in for com.google.android.gms.common.api.Api (Google Play services), which no registry
// here serves. Only a token passed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
}
