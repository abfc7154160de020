/*
 * Turns repository calls into Resource values, so callers branch on Success or Error with a
 * displayable message instead of catching exceptions.
 */
package network

import com.google.gson.JsonParser
import com.solvetor.secondphone.api.Resource
import kotlinx.coroutines.CancellationException
import retrofit2.HttpException

/**
 * Base of the repositories: safeApiCall turns one Api call into a Resource and never throws for a
 * failed request.
 */
abstract class BaseRepository {

    /**
     * Success with the body; Error for an HTTP error (the envelope's message when the body is one,
     * else the HTTP status) or any other failure. Offline, the client throws NoConnectivityException,
     * whose message is the app's no-internet text.
     */
    protected suspend fun <T> safeApiCall(block: suspend () -> T): Resource<T> = try {
        Resource.Success(block())
    } catch (e: CancellationException) {
        // Rethrown so a cancelled coroutine stays cancelled instead of showing up as an Error;
        // this catch must stay ahead of the Exception catch.
        throw e
    } catch (e: HttpException) {
        Resource.Error(e.envelopeMessage())
    } catch (e: Exception) {
        Resource.Error(e.message ?: e.toString())
    }

    private fun HttpException.envelopeMessage(): String = runCatching {
        // Any failure here falls back to the status text, for example an empty body, non-JSON
        // text, or a missing or null message, giving "HTTP 500 Internal Server Error".
        JsonParser.parseString(response()?.errorBody()?.string()).asJsonObject.get("message").asString
    }.getOrNull() ?: "HTTP ${code()} ${message()}"
}
