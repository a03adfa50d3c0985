package andrey.shpilevoy.http_client

// Common marker type for all response callbacks
interface ResponseHelper
