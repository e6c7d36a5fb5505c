/*
 * Empty common supertype for the response wrappers; it declares no fields or behaviour.
 */
package tv.syravia.usa.api.response;

public class BaseResponse {
}
