package app.draritra.vlive.protocol.model.response;

/**
 * Reply to a live-room request; callers use only its result code.
 */
public class UserProfileResponse extends BaseResponse {
}
